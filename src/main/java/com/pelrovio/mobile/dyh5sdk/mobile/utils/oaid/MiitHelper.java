/*
 * Requests device identifiers from the MSA library and passes them on. getDeviceIds starts the
 * library with this object as its listener. OnSupport then stores the three ids in the OaidSdk
 * singleton and hands a summary string to the AppIdsUpdater given at construction.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.utils.oaid;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.IdSupplier;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;

/**
 * 通过移动安全联盟（MSA）设备标识服务获取 OAID、VAID、AAID，写入 OaidSdk 后回调
 */
public class MiitHelper implements IIdentifierListener {

    private final AppIdsUpdater mListener;

    public MiitHelper(AppIdsUpdater listener) {
        mListener = listener;
    }

    /**
     * 获取设备标识，结果由 OnSupport 收到（需先调用 JLibrary.InitEntry）
     */
    public void getDeviceIds(Context context) {
        // The returned code is only logged; the ids themselves arrive later through OnSupport.
        int code = MdidSdkHelper.InitSdk(context, true, this);
        Log.i("MiitHelper", "InitSdk code:" + code);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // With a null supplier no ids are stored and the listener is never called for this
        // request.
        if (supplier == null) {
            return;
        }
        OaidSdk sdk = OaidSdk.getInstance();
        sdk.setOAID(supplier.getOAID());
        sdk.setVAID(supplier.getVAID());
        sdk.setAAID(supplier.getAAID());
        // The summary reads the ids back from OaidSdk, so it shows exactly the values that were
        // just stored.
        mListener.OnIdsAvalid("support:" + isSupport + "\nOAID:" + sdk.getOAID()
                + "\nVAID:" + sdk.getVAID() + "\nAAID:" + sdk.getAAID());
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
