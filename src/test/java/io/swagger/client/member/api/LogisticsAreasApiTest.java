/*
 * Runs MembershipUsersApi against a local BackendServer through Retrofit and Gson, with one server
 * per test. It checks two steps of the area picker's lookups.
 */
package io.swagger.client.member.api;

import static org.junit.Assert.assertEquals;

import backend.BackendServer;

import io.swagger.client.member.model.MembershipLogisticsAreasResponse;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The address form's area pickers: each level is asked through MembershipUsersApi with the levels
 * chosen so far, and the answer maps the next level to the one under it.
 */
@RunWith(RobolectricTestRunner.class)
public class LogisticsAreasApiTest {

    private BackendServer server;
    private MembershipUsersApi usersApi;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; the base URL is read back from the server.
        server = BackendServer.start(0);
        // Retrofit needs the base URL to end in a slash for the interface's relative paths to
        // resolve under /membership/v1/.
        usersApi = new Retrofit.Builder()
                .baseUrl(server.getBaseUrl() + "/membership/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MembershipUsersApi.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void eachLevelListsTheAreasUnderTheChosenOnes() throws Exception {
        Response<MembershipLogisticsAreasResponse> provinces =
                usersApi.getLogisticsAreas("a541", null, null, null, null).execute();
        Map<String, List<String>> cities = provinces.body().getData();
        // The asserted order is the JSON's own, because Gson's default map keeps entries in the
        // order they were read.
        assertEquals(Arrays.asList("Taipei City", "Kaohsiung City"), Arrays.asList(cities.keySet().toArray()));
        assertEquals(Arrays.asList("Da'an District", "Xinyi District"), cities.get("Taipei City"));

        // With a city and district chosen, plus the further argument, the answer maps the next
        // level down to postal codes.
        Map<String, List<String>> postalCodes = usersApi
                .getLogisticsAreas("a541", null, "Taipei City", "Da'an District", "Daan")
                .execute().body().getData();
        assertEquals(Arrays.asList("106"), postalCodes.get("Ren'ai"));
    }
}
