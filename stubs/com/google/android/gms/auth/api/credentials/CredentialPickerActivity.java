// Stand-in for Google Play services (not served): Smart Lock's pick screen after a sign-out; it shows the saved account, whose tap answers with its credential (and turns automatic sign-in back on), while Back answers with a cancel.
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public final class CredentialPickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Credential credential = getIntent().getParcelableExtra(Credential.EXTRA_KEY);
        Button account = new Button(this);
        account.setText(credential.getName() + "\n" + credential.getId());
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CredentialsApi.store(CredentialPickerActivity.this).edit().remove("signed_out").apply();
                setResult(RESULT_OK, new Intent().putExtra(Credential.EXTRA_KEY, credential));
                finish();
            }
        });
        setContentView(account);
    }
}
