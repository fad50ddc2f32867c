// Stand-in for the Google People API (not served): "people/me" answers a person who shares neither gender nor birthday, as the stand-in Google accounts have none.
package com.google.api.services.people.v1;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.people.v1.model.Person;

import java.io.IOException;

public final class PeopleService {
    private PeopleService() {
    }

    public People people() {
        return new People();
    }

    public static final class Builder {
        public Builder(HttpTransport transport, JsonFactory jsonFactory, GoogleAccountCredential credential) {
        }

        public Builder setApplicationName(String applicationName) {
            return this;
        }

        public PeopleService build() {
            return new PeopleService();
        }
    }

    public final class People {
        /**
         * Any resource name gets the same empty person here, not only "people/me".
         */
        public Get get(String resourceName) {
            return new Get();
        }

        public final class Get {
            public Get setRequestMaskIncludeField(String fields) {
                return this;
            }

            public Person execute() throws IOException {
                return new Person();
            }
        }
    }
}
