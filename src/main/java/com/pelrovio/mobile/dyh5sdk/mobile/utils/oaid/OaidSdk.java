/*
 * Keeps one shared instance holding three device identifier strings and starts identifier
 * retrieval through JLibrary and MiitHelper. initOaid saves the context, calls JLibrary.InitEntry
 * before MiitHelper.getDeviceIds, and the callback shown here only logs the ids string. The stored
 * values change only through the three setters.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.utils.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;

public class OaidSdk {
    private static Context mContext;

    private static OaidSdk instance;

    private String OAID;
    private String VAID;
    private String AAID;

    /**
     * The instance is created on the first call and the same object is returned after that.
     */
    public static OaidSdk getInstance(){
        if(instance==null){
            instance=new OaidSdk();
        }
        return instance;
    }

    public void initOaid(Context context){
        mContext = context;
        JLibrary.InitEntry(mContext);
        MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String ids) {
                Log.e("MiitHelper","ids:"+ids);
            }
        });
        miitHelper.getDeviceIds(mContext);
    }



    public String getOAID() {
        // An unset OAID comes back as an empty string, while getVAID and getAAID return null when
        // unset.
        return OAID == null ? "" : OAID;
    }

    public void setOAID(String OAID) {
        this.OAID = OAID;
    }

    public String getVAID() {
        return VAID;
    }

    public void setVAID(String VAID) {
        this.VAID = VAID;
    }

    public String getAAID() {
        return AAID;
    }

    public void setAAID(String AAID) {
        this.AAID = AAID;
    }
}
