/*
 * Passes a payment result to Lua as "success" or "fail" on the GL thread, then logs successful
 * purchases to Umeng; setOrderArgs must run before each purchase, since both steps read its
 * fields.
 */
package org.cocos2dx.lua;

import com.NorveZo.pay.ZhTTSDKPay;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MyPurchaseListener implements ZhTTSDKPay.ZhTTPayListener
{
	private AppActivity m_context;
	private int orderIndex;
    private int orderLuaCallback;
	
	public MyPurchaseListener(AppActivity context)
	{
		m_context = context;
	}

    public void setOrderArgs(int index, int luaCallback)
    {
        orderIndex = index;
        orderLuaCallback = luaCallback;
    }
	
	@Override
	public void onCallBack(int code)
	{
		m_context.runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
                String result = "fail";

                if(code == ZhTTSDKPay.PAYRESULT_SUCCESS)
                {
                    result = "success";
                }

                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(orderLuaCallback, result);
                // The handle is freed after this single call, so each new order needs a fresh
                // setOrderArgs.
                Cocos2dxLuaJavaBridge.releaseLuaFunction(orderLuaCallback);
			}
		});


		switch (code)
		{
			case ZhTTSDKPay.PAYRESULT_SUCCESS:
                // Column 1 of the orderIndex row is parsed as the amount and column 0 is passed as
                // the item.
                UMGameAgent.pay(Double.parseDouble(AppActivity.payItemUmengValues[orderIndex][1]),
                        AppActivity.payItemUmengValues[orderIndex][0], 1, 0, 5);
				break;
		}

	}
}
