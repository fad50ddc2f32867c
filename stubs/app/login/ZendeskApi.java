// Stand-in for the Zendesk REST API (not served): createTicket answers "created" on the main thread and keeps the request.
package app.login;

import android.os.Handler;
import android.os.Looper;

import com.dradatro.android.zendesk.data.CreateTicketRequest;
import com.dradatro.android.zendesk.data.CreateTicketResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Zendesk client: its service creates support tickets. Created tickets are kept in
 * {@link #createdTickets}.
 */
public final class ZendeskApi {
    public static final List<CreateTicketRequest> createdTickets = new ArrayList<>();

    public final Service service = new Service();

    /** The ticket calls. */
    public static final class Service {
        public Call<CreateTicketResponse> createTicket(CreateTicketRequest request) {
            return new CreatedCall(request);
        }
    }

    private static final class CreatedCall implements Call<CreateTicketResponse> {
        private final CreateTicketRequest request;
        private boolean executed;
        private boolean canceled;

        CreatedCall(CreateTicketRequest request) {
            this.request = request;
        }

        @Override
        public Response<CreateTicketResponse> execute() throws IOException {
            executed = true;
            createdTickets.add(request);
            return Response.success(new CreateTicketResponse());
        }

        @Override
        public void enqueue(final Callback<CreateTicketResponse> callback) {
            executed = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (canceled) {
                        callback.onFailure(CreatedCall.this, new IOException("Canceled"));
                        return;
                    }
                    createdTickets.add(request);
                    callback.onResponse(CreatedCall.this, Response.success(new CreateTicketResponse()));
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<CreateTicketResponse> clone() {
            return new CreatedCall(request);
        }

        @Override
        public Request request() {
            return new Request.Builder().url("https://support.zendesk.standin.invalid/api/v2/tickets.json").build();
        }
    }
}
