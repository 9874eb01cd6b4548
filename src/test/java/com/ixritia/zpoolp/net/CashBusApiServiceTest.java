/*
 * Calls the real API client against the stub server and parses replies with Gson. Each call blocks
 * on its Observable, so no scheduler or looper is involved. One test checks the server's
 * filtering, sorting and paging of products. The other checks that user info is stored and read
 * per saved token, and that a failed validation and an unknown token give distinct codes.
 */
package com.ixritia.zpoolp.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixritia.zpoolp.TestSupport;
import com.ixritia.zpoolp.entity.CashBusProductEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/** The API client against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CashBusApiServiceTest {

    private CashBusAPIInterface api;

    @Before
    public void setUp() {
        TestSupport.startServer();
        api = CashBusApiService.createApiService();
    }

    @Test
    public void productPageIsFilteredSortedAndPaged() throws Exception {
        // Recommend by day rate, highest first: 15, 18, 10, 21, 12; two a page.
        CashBusProductEntity first = page("p=1&s=2&scs=day_rate(desc)&productCategory=Recommend");
        assertEquals(5, first.pc.total);
        // Five matches at two per page give ceil(5/2) = 3 pages, so page 3 holds only the fifth
        // item.
        assertEquals(3, first.pc.maxPages);
        assertEquals("[15, 18]", ids(first));
        assertEquals("[12]", ids(page("p=3&s=2&scs=day_rate(desc)&productCategory=Recommend")));
        // Name matching ignores case; fewest applications first.
        CashBusProductEntity cash = page("p=1&s=10&scs=application_sort(asc)&productName=CASH");
        assertEquals(3, cash.pc.total);
        assertEquals("[13, 21, 10]", ids(cash));
    }

    /** The token picks the user; a missing required field is refused. */
    @Test
    public void userInfoIsSavedAndReadPerToken() throws Exception {
        TestSupport.login("fresh-token");
        String info = "{\"firstName\":\"Bo\",\"lastName\":\"Eze\",\"birthday\":\"01-02-2000\",\"gender\":2";
        // The same fields with an empty faceImg are refused with 100400 and accepted once faceImg
        // is set, so faceImg counts as required.
        assertEquals("100400", code(api.saveUserInfo(json(info + ",\"faceImg\":\"\"}"))));
        assertEquals("100200", code(api.saveUserInfo(json(info + ",\"faceImg\":\"face-1.jpg\"}"))));
        JsonObject saved = read(api.getUserInfo(json("{}")), JsonObject.class).getAsJsonObject("data");
        // The birthday comes back with " 00:00:00" appended, and the numeric gender can be read
        // back as the string "2".
        assertEquals("01-02-2000 00:00:00", saved.get("birthday").getAsString());
        assertEquals("2", saved.get("gender").getAsString());

        TestSupport.login("demo-token");
        // Switching the saved token switches the user: demo-token already has a stored record, and
        // an unrecognised token gets 100401.
        saved = read(api.getUserInfo(json("{\"productId\":\"12\"}")), JsonObject.class).getAsJsonObject("data");
        assertEquals("Ada", saved.get("firstName").getAsString());
        TestSupport.login("bad-token");
        assertEquals("100401", code(api.getUserInfo(json("{}"))));
    }

    private CashBusProductEntity page(String query) throws Exception {
        Map<String, Object> params = new HashMap<>();
        for (String pair : query.split("&")) {
            // Each "key=value" pair becomes a String parameter, so numbers such as p=1 are sent as
            // text.
            params.put(pair.split("=")[0], pair.split("=")[1]);
        }
        return read(api.queryProductPageV2(params), CashBusProductEntity.class);
    }

    private static String ids(CashBusProductEntity page) {
        return page.data.stream().map(bean -> bean.id).collect(Collectors.toList()).toString();
    }

    private static <T> T read(Observable<ResponseBody> call, Class<T> type) throws Exception {
        // blockingFirst waits on the test thread for the single reply.
        return new Gson().fromJson(call.blockingFirst().string(), type);
    }

    private static String code(Observable<ResponseBody> call) throws Exception {
        return read(call, JsonObject.class).get("code").getAsString();
    }

    private static RequestBody json(String text) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), text);
    }
}
