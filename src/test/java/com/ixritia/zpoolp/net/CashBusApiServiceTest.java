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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * The API client against the stub server: query building, the token header, and refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class CashBusApiServiceTest {

    private final Gson gson = new Gson();
    private CashBusAPIInterface api;

    @Before
    public void setUp() {
        TestSupport.startServer();
        api = CashBusApiService.createApiServiceXXXXXX();
    }

    @Test
    public void productPageIsFilteredSortedAndPaged() throws IOException {
        // Recommend products by day rate, highest first: 15, 18, 10, 21, 12; two a page.
        CashBusProductEntity first = page(1, "2", "day_rate(desc)", "", "Recommend");
        assertEquals(5, first.pc.total);
        assertEquals(3, first.pc.maxPages);
        assertEquals("[15, 18]", ids(first).toString());
        assertEquals("[12]", ids(page(3, "2", "day_rate(desc)", "", "Recommend")).toString());
        // Name matching ignores case; fewest applications first.
        CashBusProductEntity cash = page(1, "10", "application_sort(asc)", "CASH", "");
        assertEquals(3, cash.pc.total);
        assertEquals("[13, 21, 10]", ids(cash).toString());
    }

    @Test
    public void userInfoNeedsTheSavedToken() throws IOException {
        TestSupport.login("demo-token");
        JsonObject reply = read(api.getUserInfoXXXXXX(json("{\"productId\":\"12\"}")));
        assertEquals("100200", reply.get("code").getAsString());
        assertEquals("Ada", reply.getAsJsonObject("data").get("firstName").getAsString());
        assertEquals("05-03-1990 00:00:00", reply.getAsJsonObject("data").get("birthday").getAsString());

        TestSupport.login("bad-token");
        assertEquals("100401", read(api.getUserInfoXXXXXX(json("{\"productId\":\"12\"}"))).get("code").getAsString());
    }

    @Test
    public void saveUserInfoRefusesAMissingRequiredField() throws IOException {
        TestSupport.login("fresh-token");
        String info = "{\"type\":1,\"firstName\":\"Bo\",\"lastName\":\"Eze\",\"birthday\":\"01-02-2000\",\"gender\":2";
        JsonObject refused = read(api.saveUserInfoXXXXXX(json(info + ",\"faceImg\":\"\"}")));
        assertEquals("100400", refused.get("code").getAsString());

        assertEquals("100200", read(api.saveUserInfoXXXXXX(json(info + ",\"faceImg\":\"face-1.jpg\"}"))).get("code").getAsString());
        JsonObject saved = read(api.getUserInfoXXXXXX(json("{}"))).getAsJsonObject("data");
        assertEquals("01-02-2000 00:00:00", saved.get("birthday").getAsString());
        assertEquals("2", saved.get("gender").getAsString());
    }

    private CashBusProductEntity page(int p, String s, String scs, String name, String category) throws IOException {
        Map<String, Object> params = new HashMap<>();
        params.put("p", p);
        params.put("s", s);
        params.put("scs", scs);
        params.put("productName", name);
        params.put("productCategory", category);
        return gson.fromJson(api.queryProductPageV2XXXXXX(params).blockingFirst().string(), CashBusProductEntity.class);
    }

    private static List<String> ids(CashBusProductEntity page) {
        List<String> ids = new ArrayList<>();
        for (CashBusProductEntity.DataBean bean : page.data) {
            ids.add(bean.id);
        }
        return ids;
    }

    private JsonObject read(Observable<ResponseBody> call) throws IOException {
        return gson.fromJson(call.blockingFirst().string(), JsonObject.class);
    }

    private static RequestBody json(String text) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), text);
    }
}
