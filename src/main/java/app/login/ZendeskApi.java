/*
 * Builds one Retrofit service in the constructor, with Gson converting both the request and the
 * response objects. Callers use the service field to execute or enqueue calls.
 */
package app.login;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.zendesk.data.CreateTicketRequest;
import com.dradatro.android.zendesk.data.CreateTicketResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The Zendesk client: its service creates support tickets (JSON, answered on the main thread).
 * The desk's address is the setting "zendesk.base.url" (a system property, so a run can point it
 * at a server on this machine) or else R.string.zendesk_base_url.
 */
public final class ZendeskApi {
    public final Service service;

    public ZendeskApi() {
        // Both arguments are evaluated before getProperty runs, so the application instance and
        // its string resource are needed even when the property is set.
        String server = System.getProperty("zendesk.base.url",
                RtApplication.getInstance().getString(R.string.zendesk_base_url));
        // Retrofit rejects a base URL that does not end in a slash. The relative path below is
        // resolved under the base, so a base path of /desk gives /desk/api/v2/tickets.json.
        service = new Retrofit.Builder()
                .baseUrl(server + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service.class);
    }

    /** The ticket calls. */
    public interface Service {
        @POST("api/v2/tickets.json")
        Call<CreateTicketResponse> createTicket(@Body CreateTicketRequest request);
    }
}
