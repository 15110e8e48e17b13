/*
 * Login data struct with eight optional string fields, serialized through a Thrift-style TBase
 * contract either to a TProtocol or to a JSONObject. A field counts as set when it is non-null;
 * write sends only set fields, and read fills whichever fields arrive while leaving the others as
 * they were, so reading twice into one instance can mix values from both inputs. Equality,
 * ordering and both wire forms walk the fields in the same id order, from 1 (access token) to 8
 * (open id). validate checks nothing, so no field is required.
 */
package com.brivovan.live.rpc;

import com.mt.http.protocols.Crypt;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.json.JSONObject;

public class LoginInfo2 implements TBase {
    /**
     * Struct descriptor handed to writeStructBegin in write(TProtocol).
     */
    private static final TStruct STRUCT_DESC = new TStruct("");

    /**
     * Each descriptor carries a name string, type 11 (string), a field id from 1 to 8, and
     * Crypt.shared(); the ids drive read(TProtocol) and write(TProtocol), while name() supplies
     * the key in read(JSONObject) and write(JSONObject).
     */
    public static final TField ACCESS_TOKEN_FIELD_DESC = new TField("631832B779E5CC0AAFE39A864E22C493",
            (byte) 11, (short) 1, Crypt.shared());
    /**
     * Each id appears once in the read switch and once in write, so both must change together or
     * that field stops round-tripping.
     */
    public static final TField REFRESH_TOKEN_FIELD_DESC = new TField("A35E19F56C343E9D17C6B04E4393B88D646D1BF1B3ED79A629BC9601332C5C37",
            (byte) 11, (short) 2, Crypt.shared());
    public static final TField ID_TOKEN_FIELD_DESC = new TField("0A2CBFAFE28C00A20969841A3320AE326BF871E103E17FCBF348D430A1229959",
            (byte) 11, (short) 3, Crypt.shared());
    public static final TField USER_ID_FIELD_DESC = new TField("B77D89A6819069FDD3EA489F52EE39E7",
            (byte) 11, (short) 4, Crypt.shared());
    public static final TField EMAIL_FIELD_DESC = new TField("CB8233E5F2E17978CE2706D1E74EF873",
            (byte) 11, (short) 5, Crypt.shared());
    public static final TField NICKNAME_FIELD_DESC = new TField("40B1A8B45A925F1B3E6AD680EF74B064",
            (byte) 11, (short) 6, Crypt.shared());
    public static final TField AVATAR_FIELD_DESC = new TField("019E8C6A3EA75F5BB4C2F6494F79A4BD",
            (byte) 11, (short) 7, Crypt.shared());
    public static final TField OPEN_ID_FIELD_DESC = new TField("90DC02CA4F47B956FF7C4DE3DB0D652E",
            (byte) 11, (short) 8, Crypt.shared());

    /**
     * Null means unset for every field below; the is...Set methods test exactly that, and every
     * write path skips null fields.
     */
    private String accessToken;
    private String refreshToken;
    private String idToken;
    private String userId;
    private String email;
    private String nickname;
    private String avatar;
    private String openId;

    /**
     * Field by field: if either side has the field set, both must have it and the strings must
     * match; if both leave it null the field is skipped. For example, two instances holding only
     * email "a" are equal, while one with email "a" and one with no email are not. The first
     * mismatch returns false.
     */
    public boolean equalsStruct(LoginInfo2 other) {
        if (other == null)
            return false;
        boolean this_present_accessToken = isAccessTokenSet();
        boolean other_present_accessToken = other.isAccessTokenSet();
        if (this_present_accessToken || other_present_accessToken) {
            // One set and one null is a mismatch; past this check both strings are non-null for
            // the equals call.
            if (!(this_present_accessToken && other_present_accessToken))
                return false;
            if (!accessToken.equals(other.accessToken))
                return false;
        }
        boolean this_present_refreshToken = isRefreshTokenSet();
        boolean other_present_refreshToken = other.isRefreshTokenSet();
        if (this_present_refreshToken || other_present_refreshToken) {
            if (!(this_present_refreshToken && other_present_refreshToken))
                return false;
            if (!refreshToken.equals(other.refreshToken))
                return false;
        }
        boolean this_present_idToken = isIdTokenSet();
        boolean other_present_idToken = other.isIdTokenSet();
        if (this_present_idToken || other_present_idToken) {
            if (!(this_present_idToken && other_present_idToken))
                return false;
            if (!idToken.equals(other.idToken))
                return false;
        }
        boolean this_present_userId = isUserIdSet();
        boolean other_present_userId = other.isUserIdSet();
        if (this_present_userId || other_present_userId) {
            if (!(this_present_userId && other_present_userId))
                return false;
            if (!userId.equals(other.userId))
                return false;
        }
        boolean this_present_email = isEmailSet();
        boolean other_present_email = other.isEmailSet();
        if (this_present_email || other_present_email) {
            if (!(this_present_email && other_present_email))
                return false;
            if (!email.equals(other.email))
                return false;
        }
        boolean this_present_nickname = isNicknameSet();
        boolean other_present_nickname = other.isNicknameSet();
        if (this_present_nickname || other_present_nickname) {
            if (!(this_present_nickname && other_present_nickname))
                return false;
            if (!nickname.equals(other.nickname))
                return false;
        }
        boolean this_present_avatar = isAvatarSet();
        boolean other_present_avatar = other.isAvatarSet();
        if (this_present_avatar || other_present_avatar) {
            if (!(this_present_avatar && other_present_avatar))
                return false;
            if (!avatar.equals(other.avatar))
                return false;
        }
        boolean this_present_openId = isOpenIdSet();
        boolean other_present_openId = other.isOpenIdSet();
        if (this_present_openId || other_present_openId) {
            if (!(this_present_openId && other_present_openId))
                return false;
            if (!openId.equals(other.openId))
                return false;
        }
        // Reached only when all eight fields matched in presence and value.
        return true;
    }

    /**
     * Getters return null for any field that was never read.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Orders first by class, then for each field in id order by presence and then by value; the
     * first nonzero step decides.
     */
    @Override
    public int compareTo(Object otherObject) {
        if (!LoginInfo2.class.equals(otherObject.getClass())) {
            // Objects of another class are ordered by comparing class names, before any field is
            // looked at.
            return LoginInfo2.class.getName().compareTo(otherObject.getClass().getName());
        }
        LoginInfo2 other = (LoginInfo2) otherObject;
        int lastComparison = 0;
        // TBaseHelper compares the booleans with false before true, so an instance without an
        // access token sorts first: this unset and other set gives a negative result here.
        lastComparison = TBaseHelper.compareTo(isAccessTokenSet(), other.isAccessTokenSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Values are compared only when both are set, because differing presence has already
        // returned above.
        if (isAccessTokenSet()) {
            // Strings compare lexicographically, so "ab" sorts before "b".
            lastComparison = TBaseHelper.compareTo(accessToken, other.accessToken);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isRefreshTokenSet(), other.isRefreshTokenSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isRefreshTokenSet()) {
            lastComparison = TBaseHelper.compareTo(refreshToken, other.refreshToken);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isIdTokenSet(), other.isIdTokenSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isIdTokenSet()) {
            lastComparison = TBaseHelper.compareTo(idToken, other.idToken);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isUserIdSet(), other.isUserIdSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isUserIdSet()) {
            lastComparison = TBaseHelper.compareTo(userId, other.userId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isEmailSet(), other.isEmailSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isEmailSet()) {
            lastComparison = TBaseHelper.compareTo(email, other.email);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isNicknameSet(), other.isNicknameSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isNicknameSet()) {
            lastComparison = TBaseHelper.compareTo(nickname, other.nickname);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isAvatarSet(), other.isAvatarSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isAvatarSet()) {
            lastComparison = TBaseHelper.compareTo(avatar, other.avatar);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isOpenIdSet(), other.isOpenIdSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isOpenIdSet()) {
            lastComparison = TBaseHelper.compareTo(openId, other.openId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Every field is equal in presence and value.
        return 0;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Any LoginInfo2, subclasses included through instanceof, is compared by equalsStruct; null
     * and other types are unequal.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof LoginInfo2)
            return this.equalsStruct((LoginInfo2) that);
        return false;
    }

    public String getEmail() {
        return email;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * A constant meets the hashCode contract for equalsStruct, since equal instances always share
     * it.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Presence checks used by equalsStruct and compareTo; a field is set exactly when it is
     * non-null, so an empty string counts as set.
     */
    public boolean isAccessTokenSet() {
        return this.accessToken != null;
    }

    public boolean isRefreshTokenSet() {
        return this.refreshToken != null;
    }

    public boolean isIdTokenSet() {
        return this.idToken != null;
    }

    public boolean isUserIdSet() {
        return this.userId != null;
    }

    public boolean isEmailSet() {
        return this.email != null;
    }

    public boolean isOpenIdSet() {
        return this.openId != null;
    }

    public boolean isAvatarSet() {
        return this.avatar != null;
    }

    public boolean isNicknameSet() {
        return this.nickname != null;
    }

    /**
     * Checks no required fields and returns without doing anything, so its calls in read and write
     * never throw.
     */
    public void validate() throws TException {
    }

    @Override
    public void read(TProtocol oprot) throws TException {
        TField __field;
        oprot.readStructBegin();
        while (true) {
            __field = oprot.readFieldBegin();
            // Type 0 is the end marker that write(TProtocol) emits through writeFieldStop.
            if (__field.type == 0) {
                break;
            }
            // Dispatch uses only the field id and type; the descriptor names play no part in this
            // path.
            switch (__field.id) {
                case 1:
                    // A known id with another type is skipped rather than failing, leaving that
                    // field's previous value.
                    if (__field.type == 11) {
                        this.accessToken = oprot.readString();
                    } else {
                        TProtocolUtil.skip(oprot, __field.type);
                    }
                    break;
                case 2:
                    if (__field.type == 11) {
                        this.refreshToken = oprot.readString();
                    } else {
                        TProtocolUtil.skip(oprot, __field.type);
                    }
                    break;
                case 3:
                    if (__field.type == 11) {
                        this.idToken = oprot.readString();
                    } else {
                        TProtocolUtil.skip(oprot, __field.type);
                    }
                    break;
                case 4:
                    if (__field.type == 11) {
                        this.userId = oprot.readString();
                    } else {
                        TProtocolUtil.skip(oprot, __field.type);
                    }
                    break;
                case 5:
                    if (__field.type == 11) {
                        this.email = oprot.readString();
                    } else {
                        TProtocolUtil.skip(oprot, __field.type);
                    }
                    break;
                case 6:
                    if (__field.type == 11) {
                        this.nickname = oprot.readString();
                    } else {
                        TProtocolUtil.skip(oprot, __field.type);
                    }
                    break;
                case 7:
                    if (__field.type == 11) {
                        this.avatar = oprot.readString();
                    } else {
                        TProtocolUtil.skip(oprot, __field.type);
                    }
                    break;
                case 8:
                    if (__field.type == 11) {
                        this.openId = oprot.readString();
                    } else {
                        TProtocolUtil.skip(oprot, __field.type);
                    }
                    break;
                // Unknown ids are skipped whole, so a peer may send fields this struct does not
                // know.
                default:
                    TProtocolUtil.skip(oprot, __field.type);
                    break;
            }
            // Closes every field, skipped ones included, matching each readFieldBegin.
            oprot.readFieldEnd();
        }
        oprot.readStructEnd();
        // Runs after all fields are read, so it sees the final state.
        validate();
    }

    @Override
    public void read(JSONObject oprot) throws TException {
        validate();
        try {
            // Checking has() before optString keeps absent keys from overwriting a field;
            // optString turns a non-string value into its text, so 5 becomes "5".
            if (oprot.has(ACCESS_TOKEN_FIELD_DESC.name())) {
                this.accessToken = oprot.optString(ACCESS_TOKEN_FIELD_DESC.name());
            }
            if (oprot.has(REFRESH_TOKEN_FIELD_DESC.name())) {
                this.refreshToken = oprot.optString(REFRESH_TOKEN_FIELD_DESC.name());
            }
            if (oprot.has(ID_TOKEN_FIELD_DESC.name())) {
                this.idToken = oprot.optString(ID_TOKEN_FIELD_DESC.name());
            }
            if (oprot.has(USER_ID_FIELD_DESC.name())) {
                this.userId = oprot.optString(USER_ID_FIELD_DESC.name());
            }
            if (oprot.has(EMAIL_FIELD_DESC.name())) {
                this.email = oprot.optString(EMAIL_FIELD_DESC.name());
            }
            if (oprot.has(NICKNAME_FIELD_DESC.name())) {
                this.nickname = oprot.optString(NICKNAME_FIELD_DESC.name());
            }
            if (oprot.has(AVATAR_FIELD_DESC.name())) {
                this.avatar = oprot.optString(AVATAR_FIELD_DESC.name());
            }
            if (oprot.has(OPEN_ID_FIELD_DESC.name())) {
                this.openId = oprot.optString(OPEN_ID_FIELD_DESC.name());
            }
        } catch (Exception e) {
            throw new TException(e);
        }
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // Null fields are left out entirely rather than written as empty.
        if (this.accessToken != null) {
            oprot.writeFieldBegin(ACCESS_TOKEN_FIELD_DESC);
            String accessToken = this.accessToken;
            oprot.writeString(accessToken);
            oprot.writeFieldEnd();
        }
        if (this.refreshToken != null) {
            oprot.writeFieldBegin(REFRESH_TOKEN_FIELD_DESC);
            String refreshToken = this.refreshToken;
            oprot.writeString(refreshToken);
            oprot.writeFieldEnd();
        }
        if (this.idToken != null) {
            oprot.writeFieldBegin(ID_TOKEN_FIELD_DESC);
            String idToken = this.idToken;
            oprot.writeString(idToken);
            oprot.writeFieldEnd();
        }
        if (this.userId != null) {
            oprot.writeFieldBegin(USER_ID_FIELD_DESC);
            String userId = this.userId;
            oprot.writeString(userId);
            oprot.writeFieldEnd();
        }
        if (this.email != null) {
            oprot.writeFieldBegin(EMAIL_FIELD_DESC);
            String email = this.email;
            oprot.writeString(email);
            oprot.writeFieldEnd();
        }
        if (this.nickname != null) {
            oprot.writeFieldBegin(NICKNAME_FIELD_DESC);
            String nickname = this.nickname;
            oprot.writeString(nickname);
            oprot.writeFieldEnd();
        }
        if (this.avatar != null) {
            oprot.writeFieldBegin(AVATAR_FIELD_DESC);
            String avatar = this.avatar;
            oprot.writeString(avatar);
            oprot.writeFieldEnd();
        }
        if (this.openId != null) {
            oprot.writeFieldBegin(OPEN_ID_FIELD_DESC);
            String openId = this.openId;
            oprot.writeString(openId);
            oprot.writeFieldEnd();
        }
        // Ends the field list; read(TProtocol) leaves its loop on this type-0 marker.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public void write(JSONObject oprot) throws TException {
        validate();
        try {
            if (this.accessToken != null) {
                String accessToken = this.accessToken;
                oprot.put(ACCESS_TOKEN_FIELD_DESC.name(), accessToken);
            }
            if (this.refreshToken != null) {
                String refreshToken = this.refreshToken;
                oprot.put(REFRESH_TOKEN_FIELD_DESC.name(), refreshToken);
            }
            if (this.idToken != null) {
                String idToken = this.idToken;
                oprot.put(ID_TOKEN_FIELD_DESC.name(), idToken);
            }
            if (this.userId != null) {
                String userId = this.userId;
                oprot.put(USER_ID_FIELD_DESC.name(), userId);
            }
            if (this.email != null) {
                String email = this.email;
                oprot.put(EMAIL_FIELD_DESC.name(), email);
            }
            if (this.nickname != null) {
                String nickname = this.nickname;
                oprot.put(NICKNAME_FIELD_DESC.name(), nickname);
            }
            if (this.avatar != null) {
                String avatar = this.avatar;
                oprot.put(AVATAR_FIELD_DESC.name(), avatar);
            }
            if (this.openId != null) {
                String openId = this.openId;
                oprot.put(OPEN_ID_FIELD_DESC.name(), openId);
            }
        } catch (Exception e) {
            // A JSONException from put, or any other exception, is rethrown as TException so
            // callers deal with one exception type.
            throw new TException(e);
        }
    }
}
