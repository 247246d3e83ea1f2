// Part of the stand-ins for ParseFacebookUtils and ParseTwitterUtils: a social account is a local Parse user
// with a username and password derived from the provider and the account id, and the id in "<provider>ID".
package com.parse;

final class LocalSocialUsers {

    private LocalSocialUsers() {
    }

    /** Makes user that social account; a taken account fails with ACCOUNT_ALREADY_LINKED. */
    static void link(ParseUser user, String provider, long id, String screenName, final SaveCallback callback) {
        fill(user, provider, id, screenName);
        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                callback.done(e != null && e.getCode() == ParseException.USERNAME_TAKEN
                        ? new ParseException(ParseException.ACCOUNT_ALREADY_LINKED, e.getMessage()) : e);
            }
        });
    }

    /** Logs in as that social account's user, signing one up on first use. */
    static void logIn(final String provider, final long id, final String screenName, final LogInCallback callback) {
        ParseUser.logInInBackground(username(provider, id), password(provider, id), new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException e) {
                if (e == null || e.getCode() != ParseException.OBJECT_NOT_FOUND) {
                    callback.done(user, e);
                    return;
                }
                final ParseUser created = ParseObject.create(ParseUser.class);
                fill(created, provider, id, screenName);
                created.signUpInBackground(new SignUpCallback() {
                    @Override
                    public void done(ParseException e) {
                        callback.done(e == null ? ParseUser.getCurrentUser() : null, e);
                    }
                });
            }
        });
    }

    static boolean isLinked(ParseUser user, String provider) {
        return user.get(provider + "ID") != null;
    }

    private static void fill(ParseUser user, String provider, long id, String screenName) {
        user.setUsername(username(provider, id));
        user.setPassword(password(provider, id));
        user.put(provider + "ID", id);
        if (screenName != null) {
            user.put(provider + "ScreenName", screenName);
        }
    }

    private static String username(String provider, long id) {
        return provider + ":" + id;
    }

    private static String password(String provider, long id) {
        return Integer.toHexString((provider + "/" + id).hashCode());
    }
}
