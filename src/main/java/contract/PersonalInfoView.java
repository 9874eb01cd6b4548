/*
 * CashBusPersonalInfoPresenter calls these on the main thread, except showLoading, which runs on
 * whichever thread calls the presenter. The two upload callbacks receive the reply's "data"
 * string.
 */
package contract;

import com.ixritia.zpoolp.entity.CashBusPersonalInfoElementEntity;
import com.ixritia.zpoolp.entity.CashBusUserInfoEntity;

/**
 * What CashBusPersonalInfoPresenter hands back to the personal info screen.
 */
public interface PersonalInfoView {

    void showLoading();

    void hideLoading();

    void showUserInfo(CashBusUserInfoEntity.DataBean bean);

    void showInfoElements(CashBusPersonalInfoElementEntity.DataBean bean);

    void onIdCardImageUploaded(String idImgUrl);

    void onFaceImageUploaded(String faceImgUrl);

    void onSubmitSuccess();
}
