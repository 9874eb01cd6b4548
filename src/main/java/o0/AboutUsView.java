package o0;

import com.ixritia.zpoolp.entity.CashBusAboutUsEntity;
import com.ixritia.zpoolp.entity.CashBusUpDateAppEntity;

/**
 * View of the About screen: receives the contact details and the update info from the presenter.
 */
public interface AboutUsView {

    void showAboutUs(CashBusAboutUsEntity.DataBean aboutUs);

    void showAppUpdate(CashBusUpDateAppEntity appUpdate);
}
