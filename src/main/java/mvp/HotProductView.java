package mvp;

import com.ixritia.zpoolp.entity.CashBusProductEntity;
import com.ixritia.zpoolp.entity.CashBuscheckUserEntity;

/**
 * Receives the product list screen's server results.
 */
public interface HotProductView {

    /** The reply to checkUser: its code, the parsed reply and the product asked about. */
    void onCheckUser(String code, CashBuscheckUserEntity model, String productId);

    /** One page of products, or null when the request failed or was refused. */
    void onProductList(CashBusProductEntity model);
}
