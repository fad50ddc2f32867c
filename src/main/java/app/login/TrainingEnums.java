/*
 * Three enums whose constants each carry a one-letter code. toString returns that code, and
 * SessionType and PlanState map a code back to a constant with fromString. ScreenType has no
 * reverse lookup.
 */
package app.login;

public final class TrainingEnums {

    public static enum SessionType {
        TRAINING('t'),
        RECORD('r'),
        COMPETITION('c');

        private char code;

        SessionType(char code) {
            this.code = code;
        }

        /**
         * Matches by code, not name: "t" gives TRAINING and "c" gives COMPETITION, while "r", any
         * other string and null all give RECORD.
         */
        public static SessionType fromString(String s) {
            if (TRAINING.toString().equals(s)) {
                return TRAINING;
            }
            if (COMPETITION.toString().equals(s)) {
                return COMPETITION;
            }
            return RECORD;
        }

        /**
         * Since only toString is overridden, valueOf still expects the constant name, so
         * valueOf("t") throws.
         */
        @Override
        public final String toString() {
            return String.valueOf(this.code);
        }
    }


    public static enum PlanState {
        SET('s'),
        PAUSE('p');

        private char code;

        PlanState (char code) {
            this.code = code;
        }

        /**
         * "p" gives PAUSE; anything else, including null, gives SET.
         */
        public static PlanState fromString(String s) {
            if (PAUSE.toString().equals(s)) {
                return PAUSE;
            }
            return SET;
        }

        @Override
        public final String toString() {
            return String.valueOf(this.code);
        }
    }


    public static enum ScreenType {
        STAGE_CHOOSE('s'),
        STAGE_CHOOSE_INACTIVE('i'),
        DAY_CHOOSE('d'),
        MAIN_PROGRESS('m');

        private char code;

        ScreenType (char code) {
            this.code = code;
        }

        @Override
        public final String toString() {
            return String.valueOf(this.code);
        }
    }
}
