/*
 * Message for an unregistration request, with nine string fields, a nested TargetInfo and two
 * primitive fields whose presence is tracked in bitField. write checks the required id and appId,
 * then emits each present field as a header and value, and ends with a zero type byte. read
 * consumes headers until that zero type, storing fields whose id and type match and skipping the
 * rest, then runs the same check. compareTo, equals, toString, write and read all visit the fields
 * in the same order and use the same isSet tests for presence.
 */
package app.push.core;

import com.xiaomi.push.jl;

import java.io.Serializable;
import java.util.BitSet;

public class PushUnRegistration implements ProtocolStruct, Serializable, Cloneable {
    /**
     * The name goes to StructDescriptor, whose constructor keeps nothing.
     */
    public static final StructDescriptor DESC = new StructDescriptor("XmPushActionUnRegistration");
    /**
     * Each header pairs a wire type with a field id from 1 to 12. As write and read use them, type
     * 11 carries a string, 12 a nested struct, 2 a boolean and 10 a long.
     */
    public static final FieldHeader DEBUG_FIELD = new FieldHeader("", (byte) 11, (short) 1);
    public static final FieldHeader TARGET_FIELD = new FieldHeader("", (byte) 12, (short) 2);
    public static final FieldHeader ID_FIELD = new FieldHeader("", (byte) 11, (short) 3);
    public static final FieldHeader APP_ID_FIELD = new FieldHeader("", (byte) 11, (short) 4);
    public static final FieldHeader REG_ID_FIELD = new FieldHeader("", (byte) 11, (short) 5);
    public static final FieldHeader APP_VERSION_FIELD = new FieldHeader("", (byte) 11, (short) 6);
    public static final FieldHeader PACKAGE_NAME_FIELD = new FieldHeader("", (byte) 11, (short) 7);
    public static final FieldHeader TOKEN_FIELD = new FieldHeader("", (byte) 11, (short) 8);
    public static final FieldHeader DEVICE_ID_FIELD = new FieldHeader("", (byte) 11, (short) 9);
    public static final FieldHeader ALIAS_NAME_FIELD = new FieldHeader("", (byte) 11, (short) 10);
    public static final FieldHeader NEED_ACK_FIELD = new FieldHeader("", (byte) 2, (short) 11);
    public static final FieldHeader CREATED_TS_FIELD = new FieldHeader("", (byte) 10, (short) 12);
    public long createdTs;
    public String regId;
    public String appId;
    public String id;
    public String token;
    public String deviceId;
    public String debug;
    public TargetInfo target;
    public String aliasName;
    public String appVersion;
    public String packageName;
    /**
     * Bit 0 records that needAck is present and bit 1 that createdTs is present, since primitives
     * can't be null. Within this class only read sets these bits, so assigning either field
     * directly leaves it absent for write, equals, compareTo and toString.
     */
    public BitSet bitField = new BitSet(2);
    /**
     * Defaults to true but counts as absent until bit 0 of bitField is set.
     */
    public boolean needAck = true;

    @Override
    public int compareTo(Object aObj) {
        // The cast runs before any check, so an argument of another type throws ClassCastException
        // and null throws NullPointerException at getClass.
        PushUnRegistration other = (PushUnRegistration) aObj;
        // Only an exact PushUnRegistration, not a subclass, gets the field-by-field comparison.
        if ((PushUnRegistration.class.equals(other.getClass()))) {
            // For each field, presence is compared first. Boolean false sorts before true, so an
            // instance missing debug sorts before one that has it. Values are compared only when
            // both have the field, and the first difference decides the result.
            int typeDesc = Boolean.valueOf(isSetDebug()).compareTo(Boolean.valueOf(other.isSetDebug()));
            if (typeDesc != 0) {
                return typeDesc;
            }
            if (isSetDebug()) {
                typeDesc = ComparisonUtils.compare(this.debug, other.debug);
                if (typeDesc != 0) {
                    return typeDesc;
                }
            }
            typeDesc = Boolean.valueOf(isSetTarget()).compareTo(Boolean.valueOf(other.isSetTarget()));
            if (typeDesc != 0) {
                return typeDesc;
            }
            if (isSetTarget()) {
                typeDesc = ComparisonUtils.compare(this.target, other.target);
                if (typeDesc != 0) {
                    return typeDesc;
                }
            }
            typeDesc = Boolean.valueOf(isSetId()).compareTo(Boolean.valueOf(other.isSetId()));
            if (typeDesc != 0) {
                return typeDesc;
            }
            if (isSetId()) {
                typeDesc = ComparisonUtils.compare(this.id, other.id);
                if (typeDesc != 0) {
                    return typeDesc;
                }
            }
            typeDesc = Boolean.valueOf(isSetAppId()).compareTo(Boolean.valueOf(other.isSetAppId()));
            if (typeDesc != 0) {
                return typeDesc;
            }
            if (isSetAppId()) {
                typeDesc = ComparisonUtils.compare(this.appId, other.appId);
                if (typeDesc != 0) {
                    return typeDesc;
                }
            }
            typeDesc = Boolean.valueOf(isSetRegId()).compareTo(Boolean.valueOf(other.isSetRegId()));
            if (typeDesc != 0) {
                return typeDesc;
            }
            if (isSetRegId()) {
                typeDesc = ComparisonUtils.compare(this.regId, other.regId);
                if (typeDesc != 0) {
                    return typeDesc;
                }
            }
            typeDesc = Boolean.valueOf(isSetAppVersion()).compareTo(Boolean.valueOf(other.isSetAppVersion()));
            if (typeDesc != 0) {
                return typeDesc;
            }
            if (isSetAppVersion()) {
                typeDesc = ComparisonUtils.compare(this.appVersion, other.appVersion);
                if (typeDesc != 0) {
                    return typeDesc;
                }
            }
            typeDesc = Boolean.valueOf(isSetPackageName()).compareTo(Boolean.valueOf(other.isSetPackageName()));
            if (typeDesc != 0) {
                return typeDesc;
            }
            if (isSetPackageName()) {
                typeDesc = ComparisonUtils.compare(this.packageName, other.packageName);
                if (typeDesc != 0) {
                    return typeDesc;
                }
            }
            typeDesc = Boolean.valueOf(isSetToken()).compareTo(Boolean.valueOf(other.isSetToken()));
            if (typeDesc != 0) {
                return typeDesc;
            }
            if (isSetToken()) {
                typeDesc = ComparisonUtils.compare(this.token, other.token);
                if (typeDesc != 0) {
                    return typeDesc;
                }
            }
            typeDesc = Boolean.valueOf(isSetDeviceId()).compareTo(Boolean.valueOf(other.isSetDeviceId()));
            if (typeDesc != 0) {
                return typeDesc;
            }
            if (isSetDeviceId()) {
                typeDesc = ComparisonUtils.compare(this.deviceId, other.deviceId);
                if (typeDesc != 0) {
                    return typeDesc;
                }
            }
            typeDesc = Boolean.valueOf(isSetAliasName()).compareTo(Boolean.valueOf(other.isSetAliasName()));
            if (typeDesc != 0) {
                return typeDesc;
            }
            if (isSetAliasName()) {
                typeDesc = ComparisonUtils.compare(this.aliasName, other.aliasName);
                if (typeDesc != 0) {
                    return typeDesc;
                }
            }
            typeDesc = Boolean.valueOf(isSetNeedAck()).compareTo(Boolean.valueOf(other.isSetNeedAck()));
            if (typeDesc != 0) {
                return typeDesc;
            }
            if (isSetNeedAck()) {
                typeDesc = ComparisonUtils.compare(this.needAck, other.needAck);
                if (typeDesc != 0) {
                    return typeDesc;
                }
            }
            typeDesc = Boolean.valueOf(isSetCreatedTs()).compareTo(Boolean.valueOf(other.isSetCreatedTs()));
            if (typeDesc != 0) {
                return typeDesc;
            }
            if (isSetCreatedTs()) {
                typeDesc = ComparisonUtils.compare(this.createdTs, other.createdTs);
                if (typeDesc != 0) {
                    return typeDesc;
                }
            }
            // All twelve fields matched in presence and, where present, in value.
            return 0;
        }
        return PushUnRegistration.class.getName().compareTo(PushUnRegistration.class.getName());
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0, which stays consistent with equals whatever the field values
        // are.
        return 0;
    }

    @Override
    public String toString() {
        // Optional fields appear only when set, but id and appId are printed unconditionally, as
        // "null" when missing. For example, id "m1", appId "a1" and regId "r1" give
        // XmPushActionUnRegistration(id:m1, appId:a1, regId:r1).
        StringBuilder sb = new StringBuilder("XmPushActionUnRegistration(");
        // first records whether nothing has been printed yet, in which case no ", " separator goes
        // before the next entry.
        boolean first = true;
        if (isSetDebug()) {
            sb.append("debug:");
            if (this.debug == null) {
                sb.append("null");
            } else {
                sb.append(this.debug);
            }
            first = false;
        }
        if (isSetTarget()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("target:");
            if (this.target == null) {
                sb.append("null");
            } else {
                sb.append(this.target);
            }
            first = false;
        }
        if (!first) {
            sb.append(", ");
        }
        sb.append("id:");
        if (this.id == null) {
            sb.append("null");
        } else {
            sb.append(this.id);
        }
        // After id, first is false, so appId and every later printed field get a leading ", ".
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("appId:");
        if (this.appId == null) {
            sb.append("null");
        } else {
            sb.append(this.appId);
        }
        first = false;
        if (isSetRegId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("regId:");
            if (this.regId == null) {
                sb.append("null");
            } else {
                sb.append(this.regId);
            }
            first = false;
        }
        if (isSetAppVersion()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("appVersion:");
            if (this.appVersion == null) {
                sb.append("null");
            } else {
                sb.append(this.appVersion);
            }
            first = false;
        }
        if (isSetPackageName()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("packageName:");
            if (this.packageName == null) {
                sb.append("null");
            } else {
                sb.append(this.packageName);
            }
            first = false;
        }
        if (isSetToken()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("token:");
            if (this.token == null) {
                sb.append("null");
            } else {
                sb.append(this.token);
            }
            first = false;
        }
        if (isSetDeviceId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("deviceId:");
            if (this.deviceId == null) {
                sb.append("null");
            } else {
                sb.append(this.deviceId);
            }
            first = false;
        }
        if (isSetAliasName()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("aliasName:");
            if (this.aliasName == null) {
                sb.append("null");
            } else {
                sb.append(this.aliasName);
            }
            first = false;
        }
        if (isSetNeedAck()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("needAck:");
            // The primitives are appended directly, so needAck shows as true or false and
            // createdTs as its decimal value.
            sb.append(this.needAck);
            first = false;
        }
        if (isSetCreatedTs()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("createdTs:");
            sb.append(this.createdTs);
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Called at the start of write and at the end of read, so a struct without id or appId is
     * never written, and one being read fails only after its whole input is consumed. The message
     * embeds toString, which prints a missing required field as null.
     */
    public void validate() {
        try {
            if (this.id == null) {
                throw new jl("Required field 'id' was not present! Struct: " + toString());
            }
            if (this.appId == null) {
                throw new jl("Required field 'appId' was not present! Struct: " + toString());
            }
        } catch (Throwable e) {
            // The exception thrown above is caught and rethrown unchanged through sneakyThrow, so
            // callers receive it although no throws clause declares it.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void write(TransportProtocol oprot) {
        // Validation runs first, so a missing id or appId throws before any byte reaches oprot.
        validate();
        // For the optional object fields the null check and the isSet test are the same condition,
        // so a field is written only when non-null, and an absent field produces no header.
        if (this.debug != null) {
            if (isSetDebug()) {
                oprot.writeFieldHeader(DEBUG_FIELD);
                oprot.writeString(this.debug);
            }
        }
        if (this.target != null) {
            if (isSetTarget()) {
                oprot.writeFieldHeader(TARGET_FIELD);
                this.target.write(oprot);
            }
        }
        // id and appId skip the isSet test, but validate has already ensured they are non-null, so
        // both are always written.
        if (this.id != null) {
            oprot.writeFieldHeader(ID_FIELD);
            oprot.writeString(this.id);
        }
        if (this.appId != null) {
            oprot.writeFieldHeader(APP_ID_FIELD);
            oprot.writeString(this.appId);
        }
        if (this.regId != null) {
            if (isSetRegId()) {
                oprot.writeFieldHeader(REG_ID_FIELD);
                oprot.writeString(this.regId);
            }
        }
        if (this.appVersion != null) {
            if (isSetAppVersion()) {
                oprot.writeFieldHeader(APP_VERSION_FIELD);
                oprot.writeString(this.appVersion);
            }
        }
        if (this.packageName != null) {
            if (isSetPackageName()) {
                oprot.writeFieldHeader(PACKAGE_NAME_FIELD);
                oprot.writeString(this.packageName);
            }
        }
        if (this.token != null) {
            if (isSetToken()) {
                oprot.writeFieldHeader(TOKEN_FIELD);
                oprot.writeString(this.token);
            }
        }
        if (this.deviceId != null) {
            if (isSetDeviceId()) {
                oprot.writeFieldHeader(DEVICE_ID_FIELD);
                oprot.writeString(this.deviceId);
            }
        }
        if (this.aliasName != null) {
            if (isSetAliasName()) {
                oprot.writeFieldHeader(ALIAS_NAME_FIELD);
                oprot.writeString(this.aliasName);
            }
        }
        // needAck goes out as a single byte, 1 or 0, through a cast, so oprot must be a
        // BinaryProtocol here or the cast throws ClassCastException.
        if (isSetNeedAck()) {
            oprot.writeFieldHeader(NEED_ACK_FIELD);
            ((BinaryProtocol) oprot).writeByte((byte) (this.needAck ? 1 : 0));
        }
        // createdTs is written only when bit 1 is set; a non-zero value alone does not make it
        // present.
        if (isSetCreatedTs()) {
            oprot.writeFieldHeader(CREATED_TS_FIELD);
            oprot.writeLong(this.createdTs);
        }
        // a zero type byte marks the end of the fields
        ((BinaryProtocol) oprot).writeByte((byte) 0);
    }

    /**
     * For object fields presence is just non-null; nothing else tracks them.
     */
    public boolean isSetDebug() {
        return this.debug != null;
    }

    public boolean isSetTarget() {
        return this.target != null;
    }

    public boolean isSetId() {
        return this.id != null;
    }

    public boolean isSetAppId() {
        return this.appId != null;
    }

    public boolean isSetRegId() {
        return this.regId != null;
    }

    public boolean isSetAppVersion() {
        return this.appVersion != null;
    }

    public boolean isSetPackageName() {
        return this.packageName != null;
    }

    public boolean isSetToken() {
        return this.token != null;
    }

    public boolean isSetDeviceId() {
        return this.deviceId != null;
    }

    public boolean isSetAliasName() {
        return this.aliasName != null;
    }

    /**
     * The two primitive fields take their presence from bitField rather than from their values.
     */
    public boolean isSetNeedAck() {
        return this.bitField.get(0);
    }

    public boolean isSetCreatedTs() {
        return this.bitField.get(1);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // instanceof lets a subclass instance pass this check.
        if (!(obj instanceof PushUnRegistration)) {
            return false;
        }
        PushUnRegistration that = (PushUnRegistration) obj;
        boolean this_present_debug = isSetDebug();
        boolean that_present_debug = that.isSetDebug();
        // For each field, if either side has it, both must have it with equal values; if neither
        // has it, the field is ignored. For example, debug null on both sides passes, while debug
        // "x" against null returns false.
        if ((this_present_debug || that_present_debug) && !(this_present_debug && that_present_debug && this.debug.equals(that.debug))) {
            return false;
        }
        boolean this_present_target = isSetTarget();
        boolean that_present_target = that.isSetTarget();
        if ((this_present_target || that_present_target) && !(this_present_target && that_present_target && this.target.equals(that.target))) {
            return false;
        }
        boolean this_present_id = isSetId();
        boolean that_present_id = that.isSetId();
        if ((this_present_id || that_present_id) && !(this_present_id && that_present_id && this.id.equals(that.id))) {
            return false;
        }
        boolean this_present_appId = isSetAppId();
        boolean that_present_appId = that.isSetAppId();
        if ((this_present_appId || that_present_appId) && !(this_present_appId && that_present_appId && this.appId.equals(that.appId))) {
            return false;
        }
        boolean this_present_regId = isSetRegId();
        boolean that_present_regId = that.isSetRegId();
        if ((this_present_regId || that_present_regId) && !(this_present_regId && that_present_regId && this.regId.equals(that.regId))) {
            return false;
        }
        boolean this_present_appVersion = isSetAppVersion();
        boolean that_present_appVersion = that.isSetAppVersion();
        if ((this_present_appVersion || that_present_appVersion) && !(this_present_appVersion && that_present_appVersion && this.appVersion.equals(that.appVersion))) {
            return false;
        }
        boolean this_present_packageName = isSetPackageName();
        boolean that_present_packageName = that.isSetPackageName();
        if ((this_present_packageName || that_present_packageName) && !(this_present_packageName && that_present_packageName && this.packageName.equals(that.packageName))) {
            return false;
        }
        boolean this_present_token = isSetToken();
        boolean that_present_token = that.isSetToken();
        if ((this_present_token || that_present_token) && !(this_present_token && that_present_token && this.token.equals(that.token))) {
            return false;
        }
        boolean this_present_deviceId = isSetDeviceId();
        boolean that_present_deviceId = that.isSetDeviceId();
        if ((this_present_deviceId || that_present_deviceId) && !(this_present_deviceId && that_present_deviceId && this.deviceId.equals(that.deviceId))) {
            return false;
        }
        boolean this_present_aliasName = isSetAliasName();
        boolean that_present_aliasName = that.isSetAliasName();
        if ((this_present_aliasName || that_present_aliasName) && !(this_present_aliasName && that_present_aliasName && this.aliasName.equals(that.aliasName))) {
            return false;
        }
        boolean this_present_needAck = isSetNeedAck();
        boolean that_present_needAck = that.isSetNeedAck();
        // needAck values are compared only when both bits are set, so the default true counts for
        // nothing while bit 0 is clear.
        if ((this_present_needAck || that_present_needAck) && !(this_present_needAck && that_present_needAck && this.needAck == that.needAck)) {
            return false;
        }
        boolean this_present_createdTs = isSetCreatedTs();
        boolean that_present_createdTs = that.isSetCreatedTs();
        // This is the same rule in negated form: it returns false when exactly one side has bit 1
        // set, or when both do and the longs differ.
        if (!(!this_present_createdTs && !that_present_createdTs) && (!this_present_createdTs || !that_present_createdTs || this.createdTs != that.createdTs)) {
            return false;
        }
        return true;
    }

    @Override
    public void read(TransportProtocol iprot) {
        // Reads headers until one has type 0. A field is stored only when both its id and its type
        // match. A mismatched type or an unknown id is passed to ProtocolUtil.skip with
        // Integer.MAX_VALUE, which moves past that value so the next header is read at the right
        // place.
        while (true) {
            FieldHeader field = iprot.readFieldHeader();
            if (field.type != (byte) 0) {
                // Fields missing from the input keep their current values, and a repeated id
                // overwrites the earlier value.
                switch (field.id) {
                    case (short) 1:
                        if (field.type != (byte) 11) {
                            ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
                            break;
                        }
                        this.debug = iprot.readString();
                        break;
                    case (short) 2:
                        if (field.type != (byte) 12) {
                            ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
                            break;
                        }
                        // A new TargetInfo replaces any previous target and reads its own fields
                        // from the same protocol.
                        this.target = new TargetInfo();
                        this.target.read(iprot);
                        break;
                    case (short) 3:
                        if (field.type != (byte) 11) {
                            ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
                            break;
                        }
                        this.id = iprot.readString();
                        break;
                    case (short) 4:
                        if (field.type != (byte) 11) {
                            ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
                            break;
                        }
                        this.appId = iprot.readString();
                        break;
                    case (short) 5:
                        if (field.type != (byte) 11) {
                            ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
                            break;
                        }
                        this.regId = iprot.readString();
                        break;
                    case (short) 6:
                        if (field.type != (byte) 11) {
                            ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
                            break;
                        }
                        this.appVersion = iprot.readString();
                        break;
                    case (short) 7:
                        if (field.type != (byte) 11) {
                            ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
                            break;
                        }
                        this.packageName = iprot.readString();
                        break;
                    case (short) 8:
                        if (field.type != (byte) 11) {
                            ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
                            break;
                        }
                        this.token = iprot.readString();
                        break;
                    case (short) 9:
                        if (field.type != (byte) 11) {
                            ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
                            break;
                        }
                        this.deviceId = iprot.readString();
                        break;
                    case (short) 10:
                        if (field.type != (byte) 11) {
                            ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
                            break;
                        }
                        this.aliasName = iprot.readString();
                        break;
                    case (short) 11:
                        if (field.type != (byte) 2) {
                            ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
                            break;
                        }
                        // Setting the bit after the read is what makes needAck present; storing
                        // the value alone would leave it invisible to write and equals.
                        this.needAck = iprot.readBool();
                        this.bitField.set(0, true);
                        break;
                    case (short) 12:
                        if (field.type != (byte) 10) {
                            ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
                            break;
                        }
                        this.createdTs = iprot.readLong();
                        // Likewise, bit 1 marks createdTs present.
                        this.bitField.set(1, true);
                        break;
                    default:
                        ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
                        break;
                }
            } else {
                // This is the end of the fields; the required fields are checked only now, after
                // the whole struct has been consumed.
                validate();
                return;
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T does nothing at run time, so the original throwable
        // propagates as is. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
