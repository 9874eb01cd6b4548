package mvp;

import com.ixritia.zpoolp.entity.CashBusProductEntity;
import com.ixritia.zpoolp.entity.CashBuscheckUserEntity;

public interface HotProductView {

    void onCheckUser(String code, CashBuscheckUserEntity model, String productId);

    /** model is null when the request failed or was refused. */
    void onProductList(CashBusProductEntity model);
}
