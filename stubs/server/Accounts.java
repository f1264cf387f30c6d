package server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in's users: sign-up codes sent by "SMS" (the server's log line), the tokens it issued
 * and each user's profile. In memory while the server runs. No user buys a package here; only a
 * test's own call to {@link #givePackage} gives one.
 */
public final class Accounts {

    /** One user's profile, as the app's profile model reads it. */
    public static final class User {
        public final String mobile;
        public String name = "";
        public String family = "";
        public String email = "";
        public String gender = "";
        public String tokenGcm = "";
        public long credit;
        /** The passenger's star rating (1 to 5); a new user starts at 5. */
        public int star = 5;
        /** Set only by a test's own call to {@link Accounts#givePackage}. */
        public boolean hasPackage;
        /** Favourite places (placeId, name, desc, lat, lng, type), kept by the taxi endpoints. */
        public final java.util.List<com.google.gson.JsonObject> favorite = new java.util.ArrayList<>();

        User(String mobile) {
            this.mobile = mobile;
        }

        public boolean registered() {
            return !name.isEmpty();
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private String lastCode;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    /** Makes a new 5-digit code for the number and "sends" it. */
    public synchronized String sendCode(String mobile) {
        String code = String.valueOf(10000 + random.nextInt(90000));
        codes.put(mobile, code);
        lastCode = code;
        System.out.println("[stand-in] SMS to " + mobile + ": your code is " + code);
        return code;
    }

    /** The code of the last SMS sent, to any number (the start command's {code}). */
    public synchronized String lastCode() {
        return lastCode;
    }

    /** The last code sent to the number (what the user reads on the phone), or null. */
    public synchronized String codeSentTo(String mobile) {
        return codes.get(mobile);
    }

    /** Checks the code; on a match uses it up and returns a new token for the (new or known) user. */
    public synchronized String verify(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) {
            return null;
        }
        codes.remove(mobile);
        users.computeIfAbsent(mobile, User::new);
        String token = UUID.randomUUID().toString();
        tokens.put(token, mobile);
        return token;
    }

    /** A test's own call: the user (who has signed up) holds a VIP package from now on. */
    public synchronized void givePackage(String mobile) {
        users.get(mobile).hasPackage = true;
    }

    /** The user a token was issued to, or null. */
    public synchronized User byToken(String token) {
        String mobile = token == null ? null : tokens.get(token);
        return mobile == null ? null : users.get(mobile);
    }
}
