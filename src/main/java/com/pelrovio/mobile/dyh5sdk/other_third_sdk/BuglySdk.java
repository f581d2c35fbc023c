/*
 * Lazily creates one shared instance that keeps the context from the first getInstance call; later
 * contexts are ignored and init does nothing.
 */
package com.pelrovio.mobile.dyh5sdk.other_third_sdk;

import android.content.Context;

public class BuglySdk {

	private static BuglySdk instance;
	private static Context mcontext;

	private BuglySdk(Context context){
		this.mcontext = context;
	};

	public static BuglySdk getInstance(Context context){
		if (instance == null) {
			instance = new BuglySdk(context);
		}
		return instance;
	}


	public void init(){
	}
}
