package interceptor;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import util.UserPreferences;

/**
 * Adds the saved token as header "apiToken", so the server knows the user. Sends no header when
 * no token is saved.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = UserPreferences.getToken(Utils.getApp());
        if (!token.isEmpty()) {
            request = request.newBuilder().header("apiToken", token).build();
        }
        return chain.proceed(request);
    }
}
