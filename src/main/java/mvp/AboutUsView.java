/*
 * Callbacks from CashBusAboutUsPresenter, made on the main thread and only for success replies.
 */
package mvp;

import com.ixritia.zpoolp.entity.CashBusAboutUsEntity;
import com.ixritia.zpoolp.entity.CashBusUpDateAppEntity;

public interface AboutUsView {

    void showAboutUs(CashBusAboutUsEntity.DataBean aboutUs);

    void showAppUpdate(CashBusUpDateAppEntity appUpdate);
}
