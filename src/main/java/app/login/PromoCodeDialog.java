/*
 * Dialog that takes a promo code and redeems it through Webservice.redeemPromoCode with a
 * request/response converter. The callbacks may arrive on any thread, so both are posted back
 * through the activity. On success it records the granted features through PromotionHelper, shows
 * a toast listing them with an end date, refreshes the user data and closes. On failure it stays
 * open with a message for the status code and enables the button again.
 */
package app.login;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.dradatro.android.webservice.Webservice;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Promo code entry: sends the code to the server, stores the granted features with their expiry
 * (PromotionHelper), fetches the profile with the account's new abilities and closes with a note
 * of what was unlocked; unknown, used and expired codes and failures are shown in the dialog.
 */
public final class PromoCodeDialog extends AppCompatDialog {
    private final Activity activity;
    private final EditText input;
    private final TextView message;
    private final View redeemButton;

    public PromoCodeDialog(Activity activity) {
        // A dialog theme of its own: the screens' no-action-bar themes would hide the title.
        super(activity, R.style.Theme_AppCompat_Light_Dialog);
        // The activity, not the dialog's themed context, is used for posting callbacks, toasts and
        // PromotionHelper.
        this.activity = activity;
        setTitle(R.string.promo_code_title);
        setContentView(R.layout.dialog_promo_code);
        this.input = (EditText) findViewById(R.id.dialog_promo_code_input);
        this.message = (TextView) findViewById(R.id.dialog_promo_code_message);
        this.redeemButton = findViewById(R.id.dialog_promo_code_redeem);
        this.redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so whitespace-only input counts as empty.
                redeem(PromoCodeDialog.this.input.getText().toString().trim());
            }
        });
    }

    private void redeem(String code) {
        // Empty input does nothing, and the button stays enabled.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Disabled while the request runs so a second tap cannot send it twice. Only showError
        // enables it again, since success closes the dialog.
        this.redeemButton.setEnabled(false);
        final RedeemPromoCodeRequest request = new RedeemPromoCodeRequest();
        request.setPromoCode(code);
        Webservice.redeemPromoCode(new RequestResponseConverter<RedeemPromoCodeRequest, RedeemPromoCodeResponse>() {
            @Override
            public RedeemPromoCodeRequest getRequest() {
                return request;
            }

            @Override
            public RedeemPromoCodeResponse parseResponse(String str) {
                // The server's JSON body becomes the typed response passed to onResult.
                return Webservice.parseJson(str, RedeemPromoCodeResponse.class);
            }
        }, new ResultCallback2() {
            @Override
            public void onResult(int statusCode, final Object result) {
                PromoCodeDialog.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is expected to be the parsed RedeemPromoCodeResponse.
                        onRedeemed((RedeemPromoCodeResponse) result);
                    }
                });
            }

            @Override
            public void onError(final int statusCode, Exception exception, String errorMessage) {
                PromoCodeDialog.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the status code chooses the message; the exception and error text
                        // are not shown.
                        showError(statusCode);
                    }
                });
            }
        });
    }

    private void onRedeemed(RedeemPromoCodeResponse response) {
        // The map runs from feature id to expiry millis.
        Map<String, Long> features = PromotionHelper.getInstance(this.activity).buildPromoFeatures(response);
        List<String> names = new ArrayList<String>();
        // Stays -1 when no features come back. Otherwise it ends as the expiry of the last entry
        // in the map's iteration order.
        long validTo = -1L;
        for (Map.Entry<String, Long> feature : features.entrySet()) {
            names.add(PromotionHelper.getFeatureName(this.activity, feature.getKey()));
            validTo = feature.getValue();
        }
        // -1 shows "∞". Any other value is formatted as a date in the default style of the default
        // locale.
        String until = validTo == -1L ? "∞" : DateFormat.getDateInstance().format(new Date(validTo));
        // The string gets two arguments: the names joined by ", ", for example "A, B", and the end
        // date.
        Toast.makeText(this.activity, this.activity.getString(R.string.promo_code_success, TextUtils.join(", ", names), until), Toast.LENGTH_LONG).show();
        // The server grants a logged-in account the code's features as abilities; the profile
        // brings them to the app.
        new UserHelper().fetchUserData(this.activity, null);
        // Closes right after the user-data fetch starts; the fetch runs with the activity, not the
        // dialog.
        dismiss();
    }

    /**
     * Status 1, 2 and 3 are the server's unknown, already used and expired codes.
     */
    private void showError(int statusCode) {
        // Every other code, including 0 and negatives, falls to the generic message.
        int text;
        switch (statusCode) {
            case 1:
                text = R.string.promo_code_error_unknown;
                break;
            case 2:
                text = R.string.promo_code_error_used;
                break;
            case 3:
                text = R.string.promo_code_error_expired;
                break;
            default:
                text = R.string.promo_code_error;
                break;
        }
        this.message.setText(text);
        // Visible from the first error on and never hidden again, so a later error only replaces
        // the text.
        this.message.setVisibility(View.VISIBLE);
        // The user can correct the code and try again.
        this.redeemButton.setEnabled(true);
    }
}
