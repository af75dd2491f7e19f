// Stand-in for the xtrip platform (host): the user of the current thread.
package com.evtavan.xtrip.common.user;

public class UserData {
    private static final ThreadLocal<UserData> CURRENT = ThreadLocal.withInitial(UserData::new);
    private String currentUser;

    public static UserData get() {
        return CURRENT.get();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String login) {
        this.currentUser = login;
    }
}
