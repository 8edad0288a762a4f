package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stub.Shop.Session;
import stub.StubServer.Call;
import stub.StubServer.Failure;
import stub.StubServer.Reply;

/**
 * The shop API's account calls, on the users that {@link Shop} holds (seeded from the "users" of
 * stubs/data.json): log in by email and password, sign up, forgot password, Google sign-in (a
 * token from {@link GoogleSignInStandIn}), log out, change name and password, and delete the
 * account (a reason, then the code mailed to the user, then the deletion). A login or sign-up
 * takes the place of the caller's session and keeps its cart.
 * <p>
 * The mails the shop sends (password reset, delete-account code) land in an inbox per address,
 * read with GET mail/{address}: a JSON array of {"subject", "text"}, oldest first.
 */
final class Accounts {

    /** How long a delete-account code holds, in seconds (DeleteAccountVerificationDAO). */
    private static final int CODE_TTL = 60;

    private final Shop shop;
    private final SecureRandom random = new SecureRandom();
    /** lower-case address -> mails sent to it */
    private final Map<String, JsonArray> inbox = new LinkedHashMap<>();
    /** user id -> the delete-account code mailed and not yet used */
    private final Map<Integer, String> deleteCodes = new LinkedHashMap<>();
    /** users who confirmed the mailed code, so their account may be deleted */
    private final List<Integer> deleteConfirmed = new ArrayList<>();

    Accounts(Shop shop) {
        this.shop = shop;
    }

    void register(StubServer s) {
        s.route("POST", "user/login", this::login);
        s.route("POST", "user/register", this::register);
        s.route("POST", "user/forgot-password", this::forgotPassword);
        s.route("POST", "user/login/google", this::googleLogin);
        s.route("GET", "user/logout", this::logout);
        s.route("POST", "user/profile/set-name", this::setName);
        s.route("POST", "user/profile/set-password", this::setPassword);
        s.route("POST", "user/request-delete-account-verification", this::requestDeleteCode);
        s.route("POST", "user/request-delete-account-verify", this::verifyDeleteCode);
        s.route("GET", "user/request-delete-account", this::deleteAccount);
        s.route("GET", "mail/{address}", c -> {
            synchronized (shop) {
                return Reply.json(200, inbox.getOrDefault(key(c.param("address")), new JsonArray()));
            }
        });
    }

    /** Body {"email", "password"}: the user with that email and password, else 401. */
    private Reply login(Call c) {
        Session old = shop.session(c);
        JsonObject body = c.json();
        String email = text(body, "email");
        String password = text(body, "password");
        if (email.isEmpty() || password.isEmpty()) throw new Failure(400, "Email and password are required");
        JsonObject user = byEmail(email);
        if (user == null || !user.has("password") || !user.get("password").getAsString().equals(password)) {
            throw new Failure(401, "The email or password is incorrect");
        }
        return ok(c, null, signIn(old, user, false));
    }

    /** Body {"name", "email", "password"}: a new user, unless the email is taken. */
    private Reply register(Call c) {
        Session old = shop.session(c);
        JsonObject body = c.json();
        String name = text(body, "name");
        String email = text(body, "email");
        String password = text(body, "password");
        if (name.isEmpty() || email.isEmpty() || password.isEmpty()) {
            throw new Failure(400, "Name, email and password are required");
        }
        JsonObject user;
        synchronized (shop) {
            if (byEmail(email) != null) throw new Failure(422, "An account with this email already exists");
            user = newUser(name, email);
            user.addProperty("password", password);
        }
        return ok(c, null, signIn(old, user, true));
    }

    /** Body {"email"}: mails the user a link to set a new password; an unknown email is refused. */
    private Reply forgotPassword(Call c) {
        shop.session(c);
        String email = text(c.json(), "email");
        JsonObject user = byEmail(email);
        if (user == null) throw new Failure(404, "There is no account with this email");
        mail(email, "Reset your password", "Open this link to set a new password: "
                + "https://velroren.example/reset/" + newCode(16));
        return ok(c, "We have sent you an email to reset your password", JsonNull.INSTANCE);
    }

    /**
     * Body {"token"}: a Google id token, as the sign-in stand-in hands the app (a JWT whose payload
     * names the Google account's email and name). The user with that email, else a new one.
     */
    private Reply googleLogin(Call c) {
        Session old = shop.session(c);
        JsonObject claims = jwtPayload(text(c.json(), "token"));
        if (claims == null || !claims.has("email") || !claims.has("iss")
                || !"https://accounts.google.com".equals(claims.get("iss").getAsString())) {
            throw new Failure(401, "The Google sign-in is not valid");
        }
        String email = claims.get("email").getAsString();
        boolean created = false;
        JsonObject user;
        synchronized (shop) {
            user = byEmail(email);
            if (user == null) {
                user = newUser(claims.has("name") ? claims.get("name").getAsString() : email, email);
                created = true;
            }
        }
        return ok(c, null, signIn(old, user, created));
    }

    /** Ends the user's session; the answer is a new device session, as after device/auth. */
    private Reply logout(Call c) {
        Session old = shop.session(c);
        synchronized (shop) {
            shop.sessions.remove(shop.tokenOf(old));
        }
        return ok(c, null, shop.authentication(shop.newSession("device", null), null, false));
    }

    /** Body {"name"}: the new name, answered with the profile. */
    private Reply setName(Call c) {
        JsonObject user = shop.user(c);
        String name = text(c.json(), "name");
        if (name.isEmpty()) throw new Failure(400, "The name is required");
        synchronized (shop) {
            user.addProperty("name", name);
        }
        return ok(c, null, shop.profile(user));
    }

    /**
     * Body {"old_password", "new_password"}: the old password must match where the user has one.
     * Answers the session again, with the changed profile.
     */
    private Reply setPassword(Call c) {
        Session session = shop.session(c);
        JsonObject user = shop.user(c);
        JsonObject body = c.json();
        String oldPassword = text(body, "old_password");
        String newPassword = text(body, "new_password");
        if (newPassword.isEmpty()) throw new Failure(400, "The new password is required");
        synchronized (shop) {
            if (user.has("password") && !user.get("password").getAsString().equals(oldPassword)) {
                throw new Failure(422, "The current password is incorrect");
            }
            user.addProperty("password", newPassword);
        }
        return ok(c, null, shop.authentication(session, user, false));
    }

    /** Body {"reason", "description"}: mails the user a code that confirms the deletion. */
    private Reply requestDeleteCode(Call c) {
        JsonObject user = shop.user(c);
        JsonObject body = c.json();
        if (text(body, "reason").isEmpty()) throw new Failure(400, "A reason is required");
        if (!user.has("email") || user.get("email").isJsonNull()) throw new Failure(422, "The account has no email");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        synchronized (shop) {
            deleteCodes.put(user.get("id").getAsInt(), code);
            deleteConfirmed.remove(Integer.valueOf(user.get("id").getAsInt()));
            user.addProperty("delete_reason", text(body, "reason"));
        }
        mail(user.get("email").getAsString(), "Confirm deleting your account",
                "Your code to delete your account is " + code);
        JsonObject verification = new JsonObject();
        verification.addProperty("verificationCodeTTL", CODE_TTL);
        return ok(c, null, verification);
    }

    /** Body {"code"}: the code mailed last; a wrong code is refused. */
    private Reply verifyDeleteCode(Call c) {
        JsonObject user = shop.user(c);
        Integer id = user.get("id").getAsInt();
        String code = text(c.json(), "code");
        synchronized (shop) {
            if (!code.equals(deleteCodes.get(id))) throw new Failure(422, "The code is not valid");
            deleteCodes.remove(id);
            deleteConfirmed.add(id);
        }
        return ok(c, null, JsonNull.INSTANCE);
    }

    /**
     * Deletes the account whose code was confirmed, ends all its sessions, and answers a new
     * device session.
     */
    private Reply deleteAccount(Call c) {
        JsonObject user = shop.user(c);
        Integer id = user.get("id").getAsInt();
        synchronized (shop) {
            if (!deleteConfirmed.remove(id)) throw new Failure(422, "Confirm the code sent to your email first");
            shop.users.remove(id);
            shop.sessions.values().removeIf(s -> id.equals(s.userId));
        }
        return ok(c, "Your account has been deleted",
                shop.authentication(shop.newSession("device", null), null, false));
    }

    // ---- helpers ----

    /** A new session for the user in place of the old one, which keeps its cart. */
    private JsonObject signIn(Session old, JsonObject user, boolean created) {
        Session session = shop.newSession("user", user.get("id").getAsInt());
        session.cart = old.cart;
        synchronized (shop) {
            shop.sessions.remove(shop.tokenOf(old));
        }
        return shop.authentication(session, user, created);
    }

    private JsonObject newUser(String name, String email) {
        JsonObject user = new JsonObject();
        int id = shop.nextUserId.incrementAndGet();
        user.addProperty("id", id);
        user.addProperty("name", name);
        user.addProperty("email", email);
        shop.users.put(id, user);
        return user;
    }

    /** The registered (not guest) user with this email, in any case. */
    private JsonObject byEmail(String email) {
        synchronized (shop) {
            for (JsonObject user : shop.users.values()) {
                if (user.has("email") && !user.get("email").isJsonNull() && !user.has("guest")
                        && user.get("email").getAsString().equalsIgnoreCase(email.trim())) return user;
            }
        }
        return null;
    }

    private void mail(String address, String subject, String text) {
        JsonObject mail = new JsonObject();
        mail.addProperty("subject", subject);
        mail.addProperty("text", text);
        synchronized (shop) {
            inbox.computeIfAbsent(key(address), k -> new JsonArray()).add(mail);
        }
    }

    private String newCode(int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) code.append(Character.forDigit(random.nextInt(36), 36));
        return code.toString();
    }

    private static String key(String address) {
        return address.trim().toLowerCase(Locale.ROOT);
    }

    private static String text(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /** The shop's answer, with a message the app shows as a success. */
    private static Reply ok(Call c, String message, JsonElement data) {
        return Reply.json(200, Shop.envelope(200, message, 1, Shop.localized(data == null ? JsonNull.INSTANCE : data, c.header("lang"))));
    }

    /** The payload of a JWT (header.payload.signature, base64url), or null when it is none. */
    private static JsonObject jwtPayload(String token) {
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) return null;
        try {
            String json = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
