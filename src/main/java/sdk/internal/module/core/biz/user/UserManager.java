package sdk.internal.module.core.biz.user;

/**
 * Stand-in for the sign-in, which is a service that is not here: the login record is there from
 * the start, and its open_id is whatever the caller sets.
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    private final LoginRecord loginRecord = new LoginRecord();

    public static UserManager getInstance() {
        return instance;
    }

    public LoginRecord getLoginRecord() {
        return loginRecord;
    }

    public static class LoginRecord {
        /**
         * Public and mutable. It stays null until a caller assigns it.
         */
        public String open_id;
    }
}
