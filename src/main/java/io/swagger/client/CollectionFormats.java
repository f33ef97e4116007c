package io.swagger.client;

import java.util.List;

/** Query parameters that Retrofit sends as one value holding a list. */
public class CollectionFormats {

    /** A list sent as comma-separated values: Retrofit writes it with toString(). */
    public static class CSVParams {

        protected List<String> params;

        public CSVParams(List<String> params) {
            this.params = params;
        }

        @Override
        public String toString() {
            return String.join(",", params);
        }
    }
}
