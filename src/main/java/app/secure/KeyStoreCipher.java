package app.secure;

import support.CallbackRunnable;
import support.ChannelHandler;
import support.ContextHandle;
import support.Errors;
import support.KeysetBuilder;
import support.LoaderState;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.google.crypto.tink.config.internal.TinkFipsUtil;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import widget.DrawableManager;
import widget.FontCallback;

import crypto.BytesKey;
import crypto.KeyEntryHandle;
import crypto.KeyObject;
import crypto.KeysetInfoUtil;
import crypto.KeysetInput;
import crypto.PrimitiveEntry;
import crypto.PrimitiveRegistry;
import crypto.WrapperAdapter;

import aead.AeadVariant;
import aead.EaxKey;
import aead.EaxSettings;
import aead.GcmKey;
import aead.GcmSettings;
import aead.GcmSivKey;
import aead.GcmSivSettings;
import aead.SecurityErrors;

import keyboard.HostView;
import keyboard.KeyChannelResponder;
import keyboard.KeyResponder;
import keyboard.ResponseCallback;
import keyboard.ResponseHandler;
import keyboard.ViewDelegate;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.editing.InputConnectionAdaptor;
import io.flutter.plugin.editing.TextInputPlugin;
import io.flutter.plugins.urllauncher.WebViewActivity;
import io.flutter.view.AccessibilityBridge;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import serialization.KeyParserRegistry;
import serialization.KeySerialization;
import serialization.MutableRegistry;
import serialization.WrapperRegistry;

import org.xmlpull.v1.XmlPullParserException;

import proto.EncryptedKeysetProto;
import proto.KeyDataProto;
import proto.KeyEntry;
import proto.KeyStatus;
import proto.KeysetProto;
import proto.MaterialType;
import proto.PrefixType;

import channel.CallCodec;
import channel.MessageHandler;
import channel.StandardCallCodec;
import channel.StandardCodec;
import channel.StreamSink;

import prefs.EncodedValue;
import prefs.ListEncoding;
import prefs.PreferencesApi;
import prefs.PrefsOptions;
import prefs.PrefsUtils;
import prefs.ValueMapper;

import extensions.LayoutCallback;
import extensions.LayoutComponent;

import prf.PseudoRandomFunction;
import flow.MappingCollector;
import flow.ValueCollector;
import flow.ValueFlow;
import urllauncher.BrowserOptions;
import urllauncher.NoActivityException;
import urllauncher.UrlLauncherApi;
import urllauncher.WebViewOptions;
import monitoring.Annotations;
import state.StateErrors;
import threads.PoolThreadFactory;
import loader.EngineLoader;
import plugin.KeyEventChannel;
import plugin.ValueHolder;
import messaging.BinaryReply;
import messaging.Messenger;
import coroutines.ContinuationHandle;
import intrinsics.CoroutineMarker;
import results.InternalBugException;
import results.VoidResult;
import keysetcrypto.KeysetDecrypter;
import common.SharedUtils;
import font.FontFamilyEntry;
import typeface.TypefaceFactory;
import cache.LruMap;
import browser.OptionsApi34;
import browser.OptionsApi36;
import layout.LayoutState;
import aessiv.SivKey;
import aessiv.SivSettings;
import aessiv.SivVariant;
import mac.CmacKey;
import mac.CmacSettings;
import mac.HmacKeyEntry;
import mac.HmacSettings;
import mac.MacVariant;
import util.ByteSequence;
import subtle.AesKeySizes;
import subtle.CipherFactory;
import collections.CollectionUtils;
import encoding.ListEncoder;
import datastore.StoreKey;
import messagechannel.MessageChannel;

/**
 * Each interface is served by one slot layout: computeAesCmac needs the byte-array constructor,
 * onMessage the event-stream constructor, collect the flow constructor, the preferences methods an
 * instance whose holder is a Context and extra a list encoder, and launchUrl an instance whose
 * extra is an Activity.
 */
public class KeyStoreCipher implements PseudoRandomFunction, MessageHandler, PreferencesApi, ValueFlow, UrlLauncherApi {

    /**
     * Set once by whichever constructor ran and never changed; the values used are 0, 1, 2, 3, 7,
     * 8, 13, 14, 15, 16, 17, 19, 20, 21 and whatever the int constructor receives, and toString
     * checks it for 2 to print keyset info.
     */
    public final int kind;
    /**
     * First slot; its type depends on the constructor, e.g. the Cipher in the storage role, the
     * AES key in the CMAC role, the Context in the typed-array role, or the keyset in the keyset
     * role.
     */
    public Object payload;
    /**
     * Second slot, e.g. the SecureRandom that supplies IVs, the TypedArray, the list of parsed key
     * handles, the first CMAC subkey, or the AtomicReference holding the active event sink.
     */
    public Object holder;
    /**
     * Third slot, e.g. the unwrapped or newly generated AES key, a keyset's annotations, the
     * second CMAC subkey, the view delegate, or the Activity that launchUrl starts intents from;
     * getFont fills it lazily with a reusable TypedValue.
     */
    public Object extra;

    /**
     * Storage role: payload gets an AES/CBC cipher, holder a SecureRandom, and extra the AES key,
     * which is either unwrapped from the Base64 value saved under getPrefsKey in the
     * FlutterSecureKeyStorage file or generated, wrapped and saved there.
     */
    public KeyStoreCipher(Context appContext, com.dexterous.flutterlocalnotifications.a_2 instance) throws Exception {
        this.kind = 0;
        // The preferences entry name comes from getPrefsKey, so the same name must be returned on
        // every launch for the saved key to be found again.
        String alias = this.getPrefsKey();
        SharedPreferences prefs = appContext.getSharedPreferences(
                "FlutterSecureKeyStorage",
                Context.MODE_PRIVATE
        );
        String base64Key;
        SharedPreferences.Editor editor = prefs.edit();
        // A null result means no wrapped key has been saved yet, which leads straight to the
        // generation path below.
        base64Key = prefs.getString(alias, null);
        // Must be set before encrypt is called, because encrypt draws every IV from this
        // generator.
        holder = new SecureRandom();
        // payload and holder are filled before the key branch, so both are set whichever way the
        // key is obtained.
        payload = this.createCipher();
        // An unwrap failure is only logged; control then falls through to generate a new key,
        // which replaces the saved entry.
        if(base64Key != null) {
            try {
                extra = instance.unwrap(Base64.decode(
                        base64Key, Base64.DEFAULT
                ));
                // Returning here skips generation and leaves the saved entry untouched.
                return;
            }catch (Exception e){
                Log.e("StorageCipher18Impl","unwrap key failed", e);
            }
        }
        // otherwise, generate a new one
        byte[] key = new byte[16];
        ((SecureRandom)holder).nextBytes( key);
        // 16 random bytes make a 128-bit AES key, stored in extra before wrapping so encrypt can
        // use it at once.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        extra = secretKeySpec;

        // getClass throws NullPointerException when instance is null; on this path it is the first
        // use of instance, since unwrap runs only when a saved value exists.
        instance.getClass();
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android KeyStore must be loaded before it can be queried; it takes no input stream,
        // hence null.
        keyStore.load(null);

        String keyStoreAlias = (String) instance.g;
        // Wrapping needs only the public key from the certificate under the alias; a missing
        // certificate or key aborts construction with an exception before anything is written to
        // preferences.
        Certificate certificate = keyStore.getCertificate(keyStoreAlias);
        if (certificate == null) {
            throw new Exception("No certificate found under alias: " + keyStoreAlias);
        }

        PublicKey publicKey = certificate.getPublicKey();
        if (publicKey == null) {
            throw new Exception("No key found under alias: " + keyStoreAlias);
        }

        // Both the RSA cipher and its parameter spec come from instance; the wrapped bytes saved
        // below are what the unwrap call above receives, after Base64 decoding, on a later
        // construction.
        Cipher cipher = instance.getRSACipher();
        cipher.init(Cipher.WRAP_MODE, publicKey, instance.getAlgorithmParameterSpec());
        byte[] wrappedKey = cipher.wrap(secretKeySpec);

        // apply writes asynchronously, but the key in extra is already usable even if the write
        // has not reached disk.
        editor.putString(alias, Base64.encodeToString(wrappedKey, Base64.DEFAULT));
        editor.apply();
    }

    /**
     * Copies every header into a Bundle as a string; the casts require String keys and values, so
     * any other type throws ClassCastException, and an empty map gives an empty Bundle.
     */
    public static Bundle toBundle(Map headers) {
        Bundle bundle = new Bundle();
        for (String key : (Set<String>) headers.keySet()) {
            bundle.putString(key, (String) headers.get(key));
        }
        return bundle;
    }

    /**
     * Typed-array role: getDrawable, getFont and recycle read the Context from payload and the
     * TypedArray from holder, while extra starts null until getFont fills it.
     */
    public KeyStoreCipher(Context context, TypedArray typedArray) {
        this.kind = 1;
        this.payload = context;
        this.holder = typedArray;
    }

    /**
     * Keyset role with empty annotations; the list holds one entry per key of the keyset in key
     * order, which getPrimitive depends on when it indexes both with the same counter.
     */
    public KeyStoreCipher(KeysetProto keyset, List list) {
        this.kind = 2;
        this.payload = keyset;
        this.holder = list;
        this.extra = Annotations.EMPTY;
    }

    /**
     * Primitive-set role created at the end of getPrimitive; getKeysetEntries looks entries up in
     * the map kept in payload.
     */
    public KeyStoreCipher(ConcurrentMap entries, PrimitiveEntry primary, Annotations annotations, Class primitiveClass) {
        this.kind = 3;
        this.payload = entries;
        this.holder = primary;
        this.extra = annotations;
    }

    /**
     * Parses every key entry of a protobuf keyset into a key object and pairs the keyset with the
     * results; the list has exactly one element per key, in key order, with null where parsing or
     * the status check failed.
     */
    public static final KeyStoreCipher fromProtoKeyset(KeysetProto protoKeyset) {
        // A keyset with no keys is rejected before any entry is read.
        if (protoKeyset.keyCount() <= 0) {
            Errors.fail("empty keyset");
            return null;
        }
        int size = protoKeyset.keyCount();
        ArrayList arrayList = new ArrayList(size);
        for (KeyEntry keyEntry : (List<KeyEntry>) protoKeyset.keyList()) {
            keyEntry.getClass();
            int keyId = keyEntry.keyId();
            // RAW keys carry no ID prefix, so they get no ID requirement; any other prefix type
            // ties the serialization to the key ID, e.g. key 42 with a non-RAW prefix gets
            // idRequirement 42.
            Integer idRequirement = keyEntry.prefixType() == PrefixType.RAW ? null : Integer.valueOf(keyId);
            KeySerialization serialization;
            try {
                serialization = KeySerialization.create(
                        keyEntry.keyData().typeUrl(),
                        keyEntry.keyData().value(),
                        keyEntry.keyData().materialType(),
                        keyEntry.prefixType(),
                        idRequirement
                );
            } catch (GeneralSecurityException e2) {
                // A failure to build the serialization aborts the whole keyset, unlike parse
                // failures below, which only null out one entry.
                throw new InternalBugException("Creating a protokey serialization failed", e2);
            }
            try {
                KeyObject parsedKey = KeyParserRegistry.INSTANCE.parseKey(serialization);
                // Ordinals 1, 2 and 3 are accepted; any other ordinal, including 0, becomes an
                // exception that the catch below turns into a null slot.
                int ordinal = keyEntry.status().ordinal();
                if (ordinal == 1 || ordinal == 2 || ordinal == 3) {
                    arrayList.add(new KeyEntryHandle(parsedKey));
                } else {
                    throw new GeneralSecurityException("Unknown key status");
                }
            } catch (GeneralSecurityException e) {
                // Adding null instead of skipping keeps list positions aligned with key indexes in
                // the keyset.
                arrayList.add(null);
            }
        }
        // Wrapping the list as unmodifiable keeps that alignment intact once other code holds it.
        List unmodifiableList = Collections.unmodifiableList(arrayList);

        return new KeyStoreCipher(protoKeyset, unmodifiableList);
    }

    /**
     * Set by the first getInstance call and returned by every later call.
     */
    public static KeyStoreCipher instance = null;

    /**
     * Sets only the kind; the three slots stay null until the caller fills them, as getInstance
     * does.
     */
    public KeyStoreCipher(int kind) {
        this.kind = kind;
    }

    /**
     * The first call builds an engine loader with a new JNI bridge and a cached thread pool,
     * marked neither initialized nor started, and stores it together with a loader state and the
     * same executor; later calls return that instance unchanged.
     */
    public static KeyStoreCipher getInstance() {
        if (instance == null) {
            LoaderState dartLoader = new LoaderState(25);
            PoolThreadFactory threadFactory = new PoolThreadFactory();
            // The factory's mode is set before the pool exists because the pool asks the factory
            // for every new thread it starts.
            threadFactory.mode = 0;
            ExecutorService executorService =
                    Executors.newCachedThreadPool(threadFactory);
            FlutterJNI jniLoader = new FlutterJNI();
            EngineLoader flutterLoader = new EngineLoader();
            flutterLoader.initialized = false;
            flutterLoader.initStarted = false;

            flutterLoader.jni = jniLoader;
            // The engine loader and extra share one executor, so work submitted through either
            // runs on the same cached pool.
            flutterLoader.executor = executorService;

            instance = new KeyStoreCipher(7);
            instance.payload = flutterLoader;
            instance.holder = dartLoader;
            instance.extra = executorService;
        }

        return instance;
    }

    /**
     * Keeps the context in payload and a ContextHandle built from the same context in holder;
     * hasCustomTabsPackage reads its Context from payload.
     */
    public KeyStoreCipher(Context context) {
        this.kind = 21;
        ContextHandle nativeDiscardListener = new ContextHandle(6, context);
        this.payload = context;
        this.holder = nativeDiscardListener;
    }

    /**
     * CMAC role: payload holds the AES key, holder the first subkey and extra the second, all
     * derived once here so computeAesCmac only encrypts data blocks; any exception, checked or
     * not, leaves through rethrow.
     */
    public KeyStoreCipher(byte[] key) {
        try {
            this.kind = 15;
            // Key lengths that AesKeySizes rejects fail here, before any key object is created.
            AesKeySizes.validate(key.length);
            this.payload = new SecretKeySpec(key, "AES");
            // When non-FIPS algorithms are not permitted, Errors.fail reports that AES-CMAC is
            // unavailable.
            if (!TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS.isCompatible()) {
                Errors.fail("Can not use AES-CMAC in FIPS-mode.");
            }
            // The all-zero block is encrypted, doubleBlock of that result gives the first subkey,
            // and doubleBlock of the first gives the second.
            // computeAesCmac uses the first for a full last block and the second for a padded one.
            Cipher cipher = (Cipher) CipherFactory.CIPHER.policy.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKeySpec) this.payload);
            // With NoPadding, encrypting one 16-byte zero block yields exactly one 16-byte block,
            // the input doubleBlock expects.
            byte[] subKey1 = SharedUtils.doubleBlock(cipher.doFinal(new byte[16]));
            this.holder = subKey1;
            this.extra = SharedUtils.doubleBlock(subKey1);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reads an encrypted keyset from the input's byte stream, decrypts it with the given decrypter
     * and empty associated data, and hands the parsed keyset to fromProtoKeyset; the stream is
     * closed even when parsing throws.
     */
    public static final KeyStoreCipher readKeyset(KeysetInput input, KeysetDecrypter aead) throws IOException, GeneralSecurityException {
        byte[] associatedData = new byte[0];
        // The cast requires the input to wrap a ByteArrayInputStream; any other stream type throws
        // ClassCastException here.
        ByteArrayInputStream stream = (ByteArrayInputStream) input.stream;
        EncryptedKeysetProto encryptedKeyset;
        try {
            encryptedKeyset = EncryptedKeysetProto.parse(stream, ExtensionRegistryLite.getEmptyRegistry());
        } finally {
            stream.close();
        }
        // An encrypted keyset of zero bytes is rejected before decryption is attempted.
        if (encryptedKeyset.encryptedKeyset().size() == 0) {
            Errors.fail("empty keyset");
            return null;
        } else {
            KeysetProto keyset;
            try {
                // Decryption errors propagate unchanged, and so does the empty-keyset exception
                // thrown just below, because the catch takes only InvalidProtocolBufferException;
                // only a malformed protobuf after successful decryption is reported as corrupted
                // key material.
                keyset = KeysetProto.parse(aead.decrypt(encryptedKeyset.encryptedKeyset().toBytes(), associatedData), ExtensionRegistryLite.getEmptyRegistry());
                if (keyset.keyCount() <= 0) {
                    throw new GeneralSecurityException("empty keyset");
                }
            } catch (InvalidProtocolBufferException e) {
                Errors.fail("invalid keyset, corrupted key material");
                return null;
            }
            return fromProtoKeyset(keyset);
        }
    }

    /**
     * Forwards to the JNI bridge in holder, as stored by the messenger and JNI constructor.
     */
    public void dispatchSemanticsAction(int id, AccessibilityBridge.Action action) {
        ((FlutterJNI)this.holder).dispatchSemanticsAction(id, action);
    }

    /**
     * Same forwarding as above, with the extra argument passed through to the JNI bridge.
     */
    public void dispatchSemanticsActionWithArgs(int id, AccessibilityBridge.Action action, Serializable args) {
        ((FlutterJNI)this.holder).dispatchSemanticsAction(id, action, args);
    }

    /**
     * Encrypts under a new random IV with the storage-role cipher and returns the IV followed by
     * the ciphertext; with a 16-byte IV and padded CBC, a 5-byte plaintext gives 16 + 16 = 32
     * bytes.
     */
    public byte[] encrypt(byte[] plaintext) throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException {
        int ivSize = getIvSize();
        byte[] iv = new byte[ivSize];
        ((SecureRandom)this.holder).nextBytes(iv);
        // The cipher is re-initialized on every call, so each encryption uses the IV drawn just
        // above.
        AlgorithmParameterSpec params = this.createIvSpec(iv);

        ((Cipher)this.payload).init(Cipher.ENCRYPT_MODE, (Key)this.extra, params);

        byte[] encrypted = ((Cipher)this.payload).doFinal(plaintext);

        // prepended iv
        byte[] result = new byte[ivSize + encrypted.length];
        // A decrypter must treat the first getIvSize bytes as the IV and the rest as ciphertext.
        System.arraycopy(iv, 0, result, 0, ivSize);
        System.arraycopy(encrypted, 0, result, ivSize, encrypted.length);
        return result;
    }

    /**
     * Fixed name of the preferences entry that holds the wrapped AES key.
     */
    public String getPrefsKey() {
        return "VGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK";
    }

    /**
     * With CBC and padding, ciphertext length is the plaintext length rounded up to a multiple of
     * 16, plus a full extra block when it is already aligned, e.g. 16 bytes become 32.
     */
    public Cipher createCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance("AES/CBC/PKCS7Padding");
    }

    /**
     * Resolves the attribute's resource ID through DrawableManager when there is one, and falls
     * back to the TypedArray's own getDrawable when the attribute is missing or its resource ID is
     * 0, as for a literal color.
     */
    public Drawable getDrawable(int i) {
        TypedArray a = (TypedArray) holder;
        if (a.hasValue(i)) {
            int resourceId = a.getResourceId(i, 0);
            if (resourceId != 0) {
                return DrawableManager.get().getDrawable(((Context) payload), resourceId);
            }
        }
        return a.getDrawable(i);
    }

    /**
     * Loads the font referenced by attribute i: a cached typeface or one built from a font file is
     * returned and posted to the callback, an XML font family is handed to TypefaceFactory, and
     * null is returned when no typeface is available at once.
     */
    public Typeface getFont(int i, int style, FontCallback callback) {
        // A resource ID of 0 means the attribute holds no reference; the method then returns null
        // without calling the callback.
        int resourceId = ((TypedArray) holder).getResourceId(i, 0);
        Typeface loaded = null;
        if (resourceId != 0) {
            // The TypedValue is allocated on first use and kept in extra so later calls reuse it.
            if (extra == null) {
                extra = new TypedValue();
            }
            Context context = (Context) payload;
            TypedValue value = (TypedValue) extra;
            // A restricted context skips loading and returns null without notifying the callback.
            if (!context.isRestricted()) {
                Resources resources = context.getResources();
                // Resolving references makes value.string the file path of the font resource,
                // which the checks below inspect.
                resources.getValue(resourceId, value, true);
                CharSequence charSequence = value.string;
                if (charSequence == null) {
                    throw new Resources.NotFoundException(
                            "Resource \""
                                    + resources.getResourceName(resourceId)
                                    + "\" ("
                                    + Integer.toHexString(resourceId)
                                    + ") is not a Font: "
                                    + value);
                }
                String str = charSequence.toString();
                // Only paths starting with res/ are loaded; anything else fails through the
                // callback and returns null.
                if (!str.startsWith("res/")) {
                    callback.onFailed();
                    return null;
                }
                LruMap typefaceCache = TypefaceFactory.cache;
                // The cache key combines resources, ID, path, asset cookie and style, so the same
                // file asked for in another style is loaded and cached separately.
                Typeface cached = (Typeface) typefaceCache.get(
                        TypefaceFactory.cacheKey(resources, resourceId, str, value.assetCookie, style));
                if (cached != null) {
                    // Even a cache hit reaches the callback through a post to the main looper, so
                    // it runs after this method has returned the typeface.
                    new Handler(Looper.getMainLooper())
                            .post(new CallbackRunnable(2, callback, cached));
                    return cached;
                }
                try {
                    try {
                        // Paths ending in .xml, compared case-insensitively, are font families;
                        // they are parsed and passed with the callback to TypefaceFactory, whose
                        // result is returned directly.
                        if (str.toLowerCase().endsWith(".xml")) {
                            FontFamilyEntry family = SharedUtils.parseFontFamily(resources.getXml(resourceId), resources);
                            if (family == null) {
                                Log.e("ResourcesCompat", "Failed to find font-family tag");
                                callback.onFailed();
                                return null;
                            }
                            return TypefaceFactory.createFromFamily(context, family, resources, resourceId, str, value.assetCookie, style, callback);
                        }
                        int cookie = value.assetCookie;
                        loaded = TypefaceFactory.impl.createFromFontFile(
                                context, resources, resourceId, str, style);
                        // Only a non-null typeface is cached, so a file that failed to load is
                        // tried again on the next call.
                        if (loaded != null) {
                            typefaceCache.put(TypefaceFactory.cacheKey(resources, resourceId, str, cookie, style), loaded);
                        }
                        if (loaded != null) {
                            new Handler(Looper.getMainLooper())
                                    .post(new CallbackRunnable(2, callback, loaded));
                        } else {
                            callback.onFailed();
                        }
                        return loaded;
                    } catch (XmlPullParserException e) {
                        Log.e("ResourcesCompat", "Failed to parse xml resource ".concat(str), e);
                    }
                } catch (IOException ioException) {
                    Log.e("ResourcesCompat", "Failed to read xml resource ".concat(str), ioException);
                }
                // Reached only after an XmlPullParserException or IOException was logged; every
                // other outcome has already returned.
                callback.onFailed();
            }
        }
        return loaded;
    }

    /**
     * 16 bytes, one AES block, the IV length CBC requires; encrypt uses this both to size the IV
     * and to lay out the output.
     */
    public int getIvSize() {
        return 16;
    }

    public AlgorithmParameterSpec createIvSpec(byte[] iv) {
        return new IvParameterSpec(iv);
    }

    /**
     * Builds a primitive of the requested class from the keyset role: it finds the registered
     * wrapper's input class, validates the ENABLED keys, makes a legacy and a full primitive for
     * each ENABLED key, collects them in a KeysetBuilder with the primary flagged, and returns
     * what the registered wrapper makes of the result.
     */
    public Object getPrimitive(Class primitiveClass) throws GeneralSecurityException {
        Class inputPrimitiveClass = null;
        try {
            // The wrapper registered for the requested class names the input class that every
            // per-key primitive must have.
            HashMap map = ((WrapperRegistry) MutableRegistry.GLOBAL.registry.get()).wrappers;
            if (map.containsKey(primitiveClass)) {
                inputPrimitiveClass = ((WrapperAdapter) map.get(primitiveClass)).inputPrimitiveClass();
            } else {
                Errors.failFormatted("No input primitive class for ", primitiveClass, " available");
                inputPrimitiveClass = null;
            }
        } catch (GeneralSecurityException e) {
        }
        // A GeneralSecurityException during the lookup leaves inputPrimitiveClass null, which
        // leads to the No wrapper found exception at the end.
        if (inputPrimitiveClass != null) {
            List list = (List)this.holder;
            KeysetProto protoKeyset = (KeysetProto)this.payload;
            int primaryId = protoKeyset.primaryKeyId();
            Iterator it = protoKeyset.keyList().iterator();
            int enabledCount = 0;
            int foundPrimary = 0;
            int allPublic = 1;
            KeyStatus status;
            // status is set to ENABLED on every pass and is still ENABLED after the loop, where
            // the second loop compares against it.
            while (true) {
                boolean hasNext = it.hasNext();
                status = KeyStatus.ENABLED;
                if (!hasNext) {
                    break;
                }
                KeyEntry key = (KeyEntry)it.next();
                // Only ENABLED keys are validated and counted; keys with any other status are
                // skipped here and again in the build loop.
                if (key.status() == status) {
                    if (!key.hasKeyData()) {
                        throw new GeneralSecurityException(String.format("key %d has no key data", key.keyId()));
                    }
                    if (key.prefixType() == PrefixType.UNKNOWN_PREFIX) {
                        throw new GeneralSecurityException(String.format("key %d has unknown prefix", key.keyId()));
                    }
                    if (key.status() == KeyStatus.UNKNOWN_STATUS) {
                        throw new GeneralSecurityException(String.format("key %d has unknown status", key.keyId()));
                    }
                    // A second ENABLED key carrying the primary ID is rejected as a duplicate
                    // primary.
                    if (key.keyId() == primaryId) {
                        if (foundPrimary != 0) {
                            Errors.fail("keyset contains multiple primary keys");
                            return null;
                        }
                        foundPrimary = 1;
                    }
                    // allPublic stays 1 only if every ENABLED key is public asymmetric material;
                    // e.g. two ENABLED keys, neither with the primary ID, pass the check below
                    // only if both are ASYMMETRIC_PUBLIC.
                    if (key.keyData().materialType() != MaterialType.ASYMMETRIC_PUBLIC) {
                        allPublic = 0;
                    }
                    enabledCount++;
                }
            }
            if (enabledCount == 0) {
                Errors.fail("keyset must contain at least one ENABLED key");
                return null;
            }
            if (foundPrimary == 0 && allPublic == 0) {
                Errors.fail("keyset doesn't contain a valid primary key");
                return null;
            }

            // The builder starts with a new map and list; a non-null entries map marks it as not
            // yet built, which the checks below rely on.
            KeysetBuilder builder = new KeysetBuilder();
            builder.entries = new ConcurrentHashMap();
            builder.entryList = new ArrayList();
            builder.primitiveClass = inputPrimitiveClass;
            builder.annotations = Annotations.EMPTY;
            Annotations annotations = (Annotations)this.extra;
            if (builder.entries == null) {
                StateErrors.fail("setAnnotations cannot be called after build");
                return null;
            }

            builder.annotations = annotations;
            // Walks keys by index so list.get(index) is the parsed handle of the same key, relying
            // on the one-to-one list from fromProtoKeyset.
            for (int index = 0; index < protoKeyset.keyCount(); index++) {
                KeyEntry key2 = protoKeyset.key(index);

                if (key2.status().equals(status)) {
                    Object legacyPrimitive;
                    try {
                        KeyDataProto keyData = key2.keyData();
                        // A missing key manager or an unsupported primitive yields no legacy
                        // primitive instead of an error; any other failure aborts the whole call.
                        legacyPrimitive = PrimitiveRegistry.getPrimitive(keyData.typeUrl(), keyData.value(), inputPrimitiveClass);
                    } catch (GeneralSecurityException e2) {
                        if (e2.getMessage().contains("No key manager found for key type ")
                                || e2.getMessage().contains(" not supported by key manager of type ")) {
                            legacyPrimitive = null;
                        } else {
                            throw e2;
                        }
                    }

                    Object fullPrimitive = null;
                    // A null list slot, left by a key that failed to parse, leaves only the legacy
                    // primitive for that key.
                    if (list.get(index) != null) {
                        KeyObject keyObject = ((KeyEntryHandle)list.get(index)).key;
                        try {
                            fullPrimitive = PrimitiveRegistry.getFullPrimitive(keyObject, inputPrimitiveClass);
                        } catch (GeneralSecurityException e2) {
                            fullPrimitive = null;
                        }
                    }

                    // A key is used if either path produced a primitive; when both fail, the whole
                    // call fails instead of skipping the key.
                    if (fullPrimitive != null || legacyPrimitive != null) {
                        // Only the key whose ID equals the keyset's primary ID is added with the
                        // primary flag set.
                        if (key2.keyId() == protoKeyset.primaryKeyId()) {
                            builder.addEntry(fullPrimitive, legacyPrimitive, key2, true);
                        } else {
                            builder.addEntry(fullPrimitive, legacyPrimitive, key2, false);
                        }
                    } else {
                        throw new GeneralSecurityException(
                                "Unable to get primitive "
                                        + inputPrimitiveClass
                                        + " for key of type "
                                        + key2.keyData().typeUrl());
                    }
                }
            }

            // Setting entries to null after the primitive set is created marks the builder as
            // built, so a repeated build would reach the build cannot be called twice branch.
            ConcurrentHashMap concurrentHashMap = builder.entries;
            if (concurrentHashMap != null) {
                Class builtClass;
                KeyStoreCipher primitiveSet =
                        new KeyStoreCipher(
                                concurrentHashMap, builder.primary, builder.annotations,
                                builtClass = builder.primitiveClass);

                builder.entries = null;

                // The wrapper is looked up again and must accept exactly the class the builder
                // collected, compared in both directions before wrapping.
                HashMap map = ((WrapperRegistry)MutableRegistry.GLOBAL.registry.get()).wrappers;
                if (map.containsKey(primitiveClass)) {
                    WrapperAdapter wrapper = (WrapperAdapter)map.get(primitiveClass);
                    if (builtClass.equals(wrapper.inputPrimitiveClass())
                            && wrapper.inputPrimitiveClass().equals(builtClass)) {
                        return wrapper.wrap(primitiveSet);
                    }
                    Errors.fail(
                            "Input primitive type of the wrapper doesn't match the type of primitives in"
                                    + " the provided PrimitiveSet");
                    return null;
                }

                Errors.failWithClass(primitiveClass, "No wrapper found for ");
                return null;
            } else {
                StateErrors.fail("build cannot be called twice");
                return null;
            }
        }

        // Reached only when the initial wrapper lookup produced no input class.
        throw new GeneralSecurityException("No wrapper found for ".concat(primitiveClass.getName()));
    }

    /**
     * Wraps the given bytes in BytesKey so the map compares array contents instead of identity; an
     * unknown key yields an empty immutable list, never null.
     */
    public List getKeysetEntries(byte[] typeUrl) {
        BytesKey typeUrlBytes = new BytesKey(typeUrl);
        List keysetEntries = (List)((ConcurrentMap)this.payload).get(typeUrlBytes);
        return keysetEntries != null ? keysetEntries : Collections.EMPTY_LIST;
    }

    /**
     * Handles a key event from the platform: an event this instance redispatched itself is let
     * through by returning false; otherwise every responder receives it along with a callback to
     * one shared ResponseHandler, or, with no responders, it goes straight to the text input.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        KeyResponder[] keyboardHandlers = (KeyResponder[])payload;
        // A successful remove means this is the event dispatchKeyEventToInput just sent to the
        // root view, so returning false lets it continue through the view system instead of
        // looping back here.
        if (((HashSet)holder).remove(event)) {
            return false;
        }
        if (keyboardHandlers.length > 0) {
            // One ResponseHandler is created per event and shared by the callbacks of all
            // responders.
            ResponseHandler responseHandler = new ResponseHandler(this, event);
            for (KeyResponder keyboardHandler : keyboardHandlers) {
                keyboardHandler.handleEvent(event, new ResponseCallback(responseHandler));
            }
            // Returns true before any responder has replied, claiming the event up front.
            return true;
        }
        dispatchKeyEventToInput(event);
        return true;
    }

    /**
     * Offers the event to the current text input connection and, if nothing handles it,
     * redispatches it to the root view after marking it in the shared set that handleKeyEvent
     * checks.
     */
    public void dispatchKeyEventToInput(KeyEvent event) {
        HashSet redispatchedEvents = (HashSet)this.holder;
        ViewDelegate viewDelegate = (ViewDelegate)this.extra;
        // With no view delegate the event is dropped without any dispatch.
        if (viewDelegate != null) {
            TextInputPlugin textInputPlugin = ((HostView)viewDelegate).textInputPlugin;
            boolean handledByInput = false;
            // Input handling is tried only while the input method manager accepts text and a
            // connection exists; otherwise the event goes straight to redispatch.
            if (textInputPlugin.mImm.isAcceptingText()
                    && textInputPlugin.lastInputConnection != null) {
                if (textInputPlugin.lastInputConnection
                        instanceof InputConnectionAdaptor) {
                    InputConnectionAdaptor adaptor =
                            (InputConnectionAdaptor)textInputPlugin.lastInputConnection;
                    SpannableStringBuilder spannableStringBuilder = adaptor.mEditable;
                    // Only key-down events reach the editable branches; key-up events
                    // stay unhandled.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Arrow keys move the selection: left passes true to the horizontal
                        // handler and up passes true to the vertical one, each with the shift
                        // state so the selection can be extended.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            handledByInput =
                                    adaptor.handleHorizontalMovement(true, event.isShiftPressed());
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            handledByInput =
                                    adaptor.handleHorizontalMovement(false, event.isShiftPressed());
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            handledByInput =
                                    adaptor.handleVerticalMovement(true, event.isShiftPressed());
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            handledByInput =
                                    adaptor.handleVerticalMovement(false, event.isShiftPressed());
                        } else if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                        || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER)
                                && (adaptor.mEditorInfo.inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0) {
                            // Masking imeOptions with IME_MASK_ACTION keeps only the action ID and
                            // drops the flag bits.
                            adaptor.performEditorAction(
                                    adaptor.mEditorInfo.imeOptions & EditorInfo.IME_MASK_ACTION);
                            handledByInput = true;
                        } else {

                            int selectionStart =
                                    Selection.getSelectionStart(spannableStringBuilder);
                            int selectionEnd =
                                    Selection.getSelectionEnd(spannableStringBuilder);
                            // getUnicodeChar returns 0 for keys that produce no character, which
                            // leaves the event unhandled and sends it to redispatch.
                            int unicodeChar = event.getUnicodeChar();
                            if (selectionStart >= 0
                                    && selectionEnd >= 0
                                    && unicodeChar != 0) {
                                // Selection ends may come in either order; with ends 7 and 3 and
                                // the key a, the text from 3 to 7 is replaced by a and the cursor
                                // lands at 4.
                                int min = Math.min(selectionStart, selectionEnd);
                                int max = Math.max(selectionStart, selectionEnd);
                                // The batch edit groups the delete, insert and selection change
                                // into a single update.
                                adaptor.beginBatchEdit();
                                if (min != max) {
                                    spannableStringBuilder.delete(min, max);
                                }
                                spannableStringBuilder.insert(min, String.valueOf((char) unicodeChar));
                                adaptor.setSelection(min + 1, min + 1);
                                adaptor.endBatchEdit();
                                handledByInput = true;
                            }

                        }
                    }
                } else {
                    // Connections that are not the adaptor receive the raw key event, and their
                    // return value decides whether it is handled.
                    handledByInput =
                            textInputPlugin.lastInputConnection.sendKeyEvent(event);
                }
            }
            if (!handledByInput) {
                // The event is marked before dispatch; if it is still in the set afterwards,
                // handleKeyEvent never saw it because some view consumed it first, which the
                // warning below reports.
                redispatchedEvents.add(event);
                ((HostView)viewDelegate).getRootView().dispatchKeyEvent(event);
                if (redispatchedEvents.remove(event)) {
                    Log.w(
                            "KeyboardManager",
                            "A redispatched key event was consumed before reaching KeyboardManager");
                }
            }
        }

    }

    /**
     * Records the new layout state for an activity under the lock and, only when it differs from
     * the stored one, passes it to every registered callback for that activity after the lock is
     * released.
     */
    public void setActivityState(Activity activity, LayoutState newState) {
        // A WeakHashMap lets an entry disappear once its activity is no longer strongly referenced
        // elsewhere.
        WeakHashMap<Activity, LayoutState> activityStates =  (WeakHashMap<Activity, LayoutState>)this.extra;
        // A null activity throws here, before the lock is taken.
        activity.getClass();
        ((ReentrantLock)holder).lock();
        try {
            // An equal state returns early, so callbacks hear each change once; calling equals on
            // newState also makes a null state throw.
            if (newState.equals(activityStates.get(activity))) {
                return;
            }
            activityStates.put(activity, newState);
        } finally {
            ((ReentrantLock)holder).unlock();
        }
        // activity state changed, notify listeners
        for (LayoutCallback callback :
                ((LayoutComponent)((ValueHolder) payload).value).callbacks) {
            // Callbacks for other activities are skipped; matching ones store the state as their
            // last value before their consumer runs.
            if (!callback.activity.equals(activity)) {
                continue;
            }

            callback.lastValue = newState;
            callback.consumer.accept(newState);

        }
    }

    /**
     * Opens url from the Activity in extra: through a Custom Tabs VIEW intent when allowed and the
     * headers permit, otherwise or when no app takes that intent through the in-app
     * WebViewActivity; returns false only when the web view activity cannot be started.
     */
    public boolean launchUrl(String url, boolean allowCustomTabs, WebViewOptions webViewOptions, BrowserOptions browserOptions) {
        boolean useCustomTabs = false;
        Map<String, String> headers = webViewOptions.headers;
        // A missing Activity throws NoActivityException before any intent is built.
        if (extra == null) {
            throw new NoActivityException();
        }
        // The same header bundle is later put into both the Custom Tabs intent and the web view
        // intent.
        Bundle bundle = toBundle(headers);
        // Custom Tabs are used only when allowCustomTabs is set and every header is accept,
        // accept-language, content-language or content-type. Any other header forces the web view.
        // With no headers at all, Custom Tabs are used.
        if (allowCustomTabs) {
            useCustomTabs = true;
            for (String str : headers.keySet()) {
                // Header names are lower-cased with Locale.US so the match ignores case the same
                // way on every device locale, e.g. Accept-Language matches accept-language.
                String strToLowerCase = str.toLowerCase(Locale.US);
                strToLowerCase.getClass();
                switch (strToLowerCase) {
                    case "accept":
                    case "content-language":
                    case "content-type":
                    case "accept-language":
                        break;
                    default:
                        useCustomTabs = false;
                        break;
                }
            }
        }
        if (useCustomTabs) {
            Uri intentUri = Uri.parse(url);
            Activity activity = (Activity) extra;

            Intent intent = new Intent("android.intent.action.VIEW");
            intent.putExtra(
                    "android.support.customtabs.extra.TITLE_VISIBILITY", browserOptions.showTitle ? 1 : 0);
            // A SESSION extra is added with a null binder, since this intent is built without a
            // bound session.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle extras = new Bundle();
                extras.putBinder("android.support.customtabs.extra.SESSION", null);
                intent.putExtras(extras);
            }

            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.putExtras(new Bundle());
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            String languageTags = null;
            LocaleList locales = LocaleList.getAdjustedDefault();
            // An empty locale list leaves languageTags null, and TextUtils.isEmpty then skips the
            // header step below.
            if (locales.size() > 0) {
                languageTags = locales.get(0).toLanguageTag();
            }
            if (!TextUtils.isEmpty(languageTags)) {
                Bundle browserHeaders = intent.hasExtra("com.android.browser.headers") ? intent.getBundleExtra("com.android.browser.headers") : new Bundle();
                if (!browserHeaders.containsKey("Accept-Language")) {
                    browserHeaders.putString("Accept-Language", languageTags);
                    intent.putExtra("com.android.browser.headers", browserHeaders);
                }
            }

            ActivityOptions options = null;
            // Android 14 and later get basic options adjusted by OptionsApi34; API 36 and later
            // also get OptionsApi36, creating the options first if the earlier step did not.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                options = ActivityOptions.makeBasic();
                OptionsApi34.apply(options);
            }

            if (Build.VERSION.SDK_INT >= 36) {
                if (options == null) {
                    options = ActivityOptions.makeBasic();
                }

                // Nothing above puts the disable extra into this intent, so the flag reads as true
                // here.
                boolean allowBackgroundInteraction = !intent.getBooleanExtra("androidx.browser.customtabs.extra.DISABLE_BACKGROUND_INTERACTION", false);

                OptionsApi36.apply(options, allowBackgroundInteraction);
            }

            Bundle optionsBundle =
                    options != null ? options.toBundle() : null;
            // This replaces the whole browser headers extra with the caller's headers bundle.
            intent.putExtra("com.android.browser.headers", bundle);
            try {
                intent.setData(intentUri);
                // ActivityNotFoundException, raised when no app handles the VIEW intent, falls
                // through to the web view instead of failing the call.
                activity.startActivity(intent, optionsBundle);
                return true;
            } catch (ActivityNotFoundException e) {
                // fall back to the in-app web view
            }
        }
        Activity activity = (Activity) extra;
        boolean enableJavaScript = webViewOptions.enableJavaScript;
        boolean enableDomStorage = webViewOptions.enableDomStorage;

        // The web view intent carries the url, the JavaScript and DOM storage flags, and the
        // headers bundle as extras.
        Intent webViewIntent = new Intent(activity, WebViewActivity.class).putExtra("url", url).putExtra("enableJavaScript", enableJavaScript).putExtra("enableDomStorage", enableDomStorage).putExtra("com.android.browser.headers", bundle);
        try {
            ((Activity) extra).startActivity(webViewIntent);
            return true;
        } catch (ActivityNotFoundException e3) {
            return false;
        }
    }

    /**
     * Returns the TypedArray to the system; getDrawable and getFont must not be called on this
     * instance afterwards.
     */
    public void recycle() {
        ((TypedArray)holder).recycle();
    }

    /**
     * Accepts only 16 or 32 bytes and stores the size boxed in payload; any other size throws with
     * the size in bits, e.g. 24 reports 192-bit.
     */
    public void setKeySize(int size) throws InvalidAlgorithmParameterException {
        if (size == 16 || size == 32) {
            payload = size;
        } else {
            throw new InvalidAlgorithmParameterException(
                    String.format(
                            "Invalid key size %d; only 128-bit and 256-bit AES keys are supported",
                            size * 8));
        }
    }

    /**
     * Reports whether some package offers a Custom Tabs service: it resolves the default handler
     * of an http VIEW intent, puts that package at the head of the candidate list, and returns
     * true for the first candidate that resolves the Custom Tabs service action.
     */
    public boolean hasCustomTabsPackage() {
        Context context = (Context)payload;
        // The candidate list starts empty, so the default VIEW handler is the only package that
        // gets checked.
        List<String> browserPackages = Collections.EMPTY_LIST;
        PackageManager packageManager = context.getPackageManager();
        if (browserPackages == null) {
            browserPackages = new ArrayList<>();
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://"));
        ResolveInfo defaultViewHandlerInfo = packageManager.resolveActivity(intent, 0);
        // When no activity handles http VIEW intents, no package is checked and the result is
        // false.
        if (defaultViewHandlerInfo != null) {
            String defaultViewPackage = defaultViewHandlerInfo.activityInfo.packageName;
            ArrayList localList = new ArrayList(browserPackages.size() + 1);
            localList.add(defaultViewPackage);
            if (browserPackages != null) {
                localList.addAll(browserPackages);
            }
            browserPackages = localList;
        }

        String packageName = null;
        Intent serviceIntent = new Intent("android.support.customtabs.action.CustomTabsService");
        for (String browserPackage : browserPackages) {
            serviceIntent.setPackage(browserPackage);
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                packageName = browserPackage;
                break;
            }
        }
        // From Android 11 on, package visibility rules can hide other apps from PackageManager,
        // which the warning about a queries element refers to.
        if (packageName == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.w(
                    "CustomTabsClient",
                    "Unable to find any Custom Tabs packages, you may need to add a <queries> element to your manifest. See the docs for CustomTabsClient#getPackageName.");
        }

        return packageName != null;

    }

    /**
     * Returns a list only when the stored value starts with the list prefix not followed by an
     * exclamation mark; such values are decoded with the list encoder in extra and non-String
     * items are dropped, while missing keys, other formats and a null decode give null.
     */
    @Override
    public ArrayList getStringList(String key, PrefsOptions options) {
        SharedPreferences preferences = getPreferences(options);
        boolean isEncodedList = false;
        if (preferences.contains(key)) {
            // SharedPreferences.getString throws ClassCastException when the key holds a value
            // that is not a String.
            String encodedString = preferences.getString(key, "");
            encodedString.getClass();
            // The variant with an exclamation mark is the one getValueWithType reports as
            // JSON_ENCODED, so it is not decoded here.
            if (!encodedString.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu")
                    || encodedString.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!")) {
                isEncodedList = false;
            } else {
                isEncodedList = true;
            }
            if (isEncodedList) {
                // The whole stored string, prefix included, is passed to PrefsUtils.decode.
                List decodedList =
                        (List) PrefsUtils.decode(preferences.getString(key, ""), (ListEncoder)extra);
                if (decodedList == null) {
                    return null;
                }
                ArrayList filteredList = new ArrayList();
                // Items that are not Strings are skipped, e.g. a decoded list of a, 1 and null
                // returns just a.
                for (Object item : decodedList) {
                    if (item instanceof String) {
                        filteredList.add(item);
                    }
                }
                return filteredList;
            }
        }
        return null;
    }

    /**
     * Stores the double as a string, a fixed prefix followed by Java's decimal form, e.g. 1.5
     * becomes the prefix plus 1.5; getDouble reads it back through PrefsUtils.decode.
     */
    @Override
    public void setDouble(String key, double value, PrefsOptions options) {
        SharedPreferences preferences = getPreferences(options);
        preferences
                .edit()
                .putString(key, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu" + value)
                .apply();
    }

    /**
     * Values saved as int are widened to long: getLong throws ClassCastException for an Integer
     * value, which triggers the getInt fallback.
     */
    @Override
    public Long getLong(String key, PrefsOptions options) {
        SharedPreferences preferences = getPreferences(options);
        if (preferences.contains(key)) {
            try {
                return preferences.getLong(key, 0);
            } catch (ClassCastException e) {
                return (long)preferences.getInt(key, 0);
            }
        }
        return null;
    }

    /**
     * Writes the list encoder's output behind the list prefix with no exclamation mark, the form
     * getStringList decodes and getValueWithType reports as PLATFORM_ENCODED.
     */
    @Override
    public void setStringList(String key, List value, PrefsOptions options) {
        String encodedList =
                "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu".concat(((ListEncoder)extra).encode(value));
        SharedPreferences preferences = getPreferences(options);
        preferences.edit().putString(key, encodedList).apply();
    }

    /**
     * Removes every entry that PrefsUtils.isAllowed accepts against the allow list, passing null
     * when no list is given; keys are collected first and removed through one editor.
     */
    @Override
    public void clearKeys(List allowList, PrefsOptions options) {
        SharedPreferences preferences = getPreferences(options);
        SharedPreferences.Editor editor = preferences.edit();
        editor.getClass();
        Map allEntries = preferences.getAll();
        allEntries.getClass();
        List keysToRemove = new ArrayList();
        for (Object keyObj : allEntries.keySet()) {
            if (PrefsUtils.isAllowed(
                    (String)keyObj,
                    allEntries.get(keyObj),
                    allowList != null ? CollectionUtils.toSet(allowList) : null)) {
                keysToRemove.add(keyObj);
            }
        }

        for (Object key : keysToRemove) {
            key.getClass();
            editor.remove((String)key);
        }

        // A single apply writes all removals together, asynchronously.
        editor.apply();
    }

    /**
     * Classifies a stored string by prefix: the exclamation-mark variant is returned whole as
     * JSON_ENCODED, the plain list prefix as PLATFORM_ENCODED with no value, anything else as
     * UNEXPECTED_STRING; a missing key gives null.
     */
    @Override
    public EncodedValue getValueWithType(String key, PrefsOptions options) {
        SharedPreferences preferences = getPreferences(options);
        String encodedValue;
        if (preferences.contains(key)) {
            encodedValue = preferences.getString(key, "");
            encodedValue.getClass();
            // This check must come before the plain one, because every value with the
            // exclamation-mark variant also starts with the plain prefix.
            if (encodedValue.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!")) {
                return new EncodedValue(encodedValue, ListEncoding.JSON_ENCODED);
            }
            if (encodedValue.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu")) {
                return new EncodedValue(null, ListEncoding.PLATFORM_ENCODED);
            }
            return new EncodedValue(null, ListEncoding.UNEXPECTED_STRING);
        }
        return null;
    }

    @Override
    public void setLong(String key, long value, PrefsOptions options) {
        SharedPreferences preferences = getPreferences(options);
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Returns the allowed entries with each value passed through PrefsUtils.decode; null values
     * are skipped, and a decode that returns null throws NullPointerException at getClass.
     */
    @Override
    public Map getAll(List allowList, PrefsOptions options) {
        SharedPreferences preferences = getPreferences(options);
        Map allEntries = preferences.getAll();
        allEntries.getClass();
        Map filteredEntries = new HashMap();
        for (Object entryObj : allEntries.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObj;
            if (PrefsUtils.isAllowed(
                    (String)entry.getKey(),
                    entry.getValue(),
                    allowList != null ? CollectionUtils.toSet(allowList) : null)) {

                Object value = entry.getValue();
                if (value != null) {
                    Object decodedValue = PrefsUtils.decode(value, (ListEncoder)extra);
                    decodedValue.getClass();

                    filteredEntries.put(entry.getKey(), decodedValue);
                }
            }
        }
        return filteredEntries;
    }

    @Override
    public void setBool(String key, boolean value, PrefsOptions options) {
        SharedPreferences preferences = getPreferences(options);
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Decodes the stored string, normally one written by setDouble, and casts it to Double; a
     * decoded value of another type makes the cast throw ClassCastException.
     */
    @Override
    public Double getDouble(String key, PrefsOptions options) {
        SharedPreferences preferences = getPreferences(options);
        if (preferences.contains(key)) {
            Object decodedValue =
                    PrefsUtils.decode(preferences.getString(key, ""), (ListEncoder)extra);
            decodedValue.getClass();
            return (Double) decodedValue;
        }
        return null;
    }

    @Override
    public void setString(String key, String value, PrefsOptions options) {
        SharedPreferences preferences = getPreferences(options);
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Writes the value unchanged, exactly as setString does.
     */
    @Override
    public void setStringDirect(String key, String value, PrefsOptions options) {
        SharedPreferences preferences = getPreferences(options);
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns the keys of allowed entries; the LinkedHashMap keeps getAll's iteration order in the
     * result.
     */
    @Override
    public List getFilteredKeys(List allowList, PrefsOptions options) {
        SharedPreferences preferences = getPreferences(options);
        Map allEntries = preferences.getAll();
        allEntries.getClass();
        LinkedHashMap filteredEntries = new LinkedHashMap();
        for (Object entryObj : allEntries.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObj;
            Object keyObj = entry.getKey();
            keyObj.getClass();
            if (PrefsUtils.isAllowed(
                    (String)keyObj,
                    entry.getValue(),
                    allowList != null ? CollectionUtils.toSet(allowList) : null)) {
                filteredEntries.put(entry.getKey(), entry.getValue());
            }
        }
        return CollectionUtils.toList(filteredEntries.keySet());
    }

    /**
     * Computes AES-CMAC over data with the key and subkeys set up by the byte-array constructor,
     * truncated to outputLength bytes: blocks before the last are chained through AES, and the
     * last is combined with a subkey and the chain state before the final encryption.
     */
    @Override
    public byte[] computeAesCmac(byte[] data, int outputLength) {
        try {
            // Lengths above one block are rejected; outputLength 8 returns the first 8 bytes of
            // the 16-byte tag.
            if (outputLength > 16) {
                throw new InvalidAlgorithmParameterException("outputLength too large, max is 16 bytes");
            }
            if (TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS.isCompatible()) {
                Cipher cipher = (Cipher) CipherFactory.CIPHER.policy.getInstance("AES/ECB/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, (SecretKeySpec) this.payload);
                // Empty data still counts as one block and becomes one fully padded block; 33
                // bytes give 3 blocks, the last holding 1 byte.
                int blockCount = Math.max(1, (int) Math.ceil(data.length / 16.0d));
                int blockIndex = 0;
                byte[] lastBlock;
                // Data that fills its last block exactly, e.g. 32 bytes as 2 blocks, takes the
                // unpadded path.
                if (blockCount * 16 == data.length) {
                    lastBlock = SharedUtils.xorRange(data, (blockCount - 1) * 16, (byte[]) this.holder, 0, 16);
                } else {
                    byte[] tail = Arrays.copyOfRange(data, (blockCount - 1) * 16, data.length);
                    if (tail.length >= 16) {
                        SecurityErrors.fail("x must be smaller than a block.");
                        return null;
                    }
                    // pad the partial block with 0x80 followed by zeros
                    byte[] padded = Arrays.copyOf(tail, 16);
                    // -128 is the byte 0x80; e.g. a 1-byte tail becomes that byte, then 0x80, then
                    // 14 zero bytes.
                    padded[tail.length] = -128;
                    lastBlock = SharedUtils.xor(padded, (byte[]) this.extra);
                }
                byte[] state = new byte[16];
                // Starting from a zero state, each full block before the last is XORed into the
                // state and encrypted, as in CBC.
                while (blockIndex < blockCount - 1) {
                    state = cipher.doFinal(SharedUtils.xorRange(state, 0, data, blockIndex * 16, 16));
                    blockIndex++;
                }
                return Arrays.copyOf(cipher.doFinal(SharedUtils.xor(lastBlock, state)), outputLength);
            }
            // When non-FIPS algorithms are not permitted, the MAC is refused.
            Errors.fail("Can not use AES-CMAC in FIPS-mode.");
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * A missing key gives null instead of the empty default string.
     */
    @Override
    public String getString(String key, PrefsOptions options) {
        SharedPreferences preferences = getPreferences(options);
        if (preferences.contains(key)) {
            return preferences.getString(key, "");
        }

        return null;
    }

    @Override
    public Boolean getBool(String key, PrefsOptions options) {
        SharedPreferences preferences = getPreferences(options);
        if (preferences.contains(key)) {
            return preferences.getBoolean(key, true);
        }
        return null;
    }

    /**
     * Collects the source flow through a MappingCollector built from the downstream collector, the
     * store key and the mapper; the suspension marker is passed back as is, and any other result
     * becomes VoidResult.INSTANCE.
     */
    @Override
    public Object collect(ValueCollector collector, ContinuationHandle continuation) {
        MappingCollector mappingCollector = new MappingCollector(collector, (StoreKey)holder, (ValueMapper)extra);
        Object result = ((ValueFlow)payload).collect(mappingCollector, continuation);
        return result == CoroutineMarker.COROUTINE_SUSPENDED ? result : VoidResult.INSTANCE;
    }

    // Handles the "listen" and "cancel" calls of the event channel.
    @Override
    public void onMessage(ByteBuffer message, BinaryReply reply) {
        // holder keeps the current StreamSink, or null when no stream is open; getAndSet swaps it
        // in a single atomic step.
        AtomicReference activeSink = (AtomicReference) holder;
        com.dexterous.flutterlocalnotifications.a_2 streamHandler =
                (com.dexterous.flutterlocalnotifications.a_2) this.payload;
        KeyStoreCipher channelInfo = (KeyStoreCipher) extra;
        String channelName = (String) channelInfo.holder;
        CallCodec codec = (CallCodec) channelInfo.extra;
        // Only the method name of the decoded call is used; its arguments are ignored.
        String method = codec.decodeCall(message).method;
        if (method.equals("listen")) {
            StreamSink newConnection = new StreamSink(this);
            // A listen while a stream is already open detaches the old sink from the stream
            // handler first.
            if (activeSink.getAndSet(newConnection) != null) {
                try {
                    streamHandler.eventSink = null;
                } catch (RuntimeException e) {
                    Log.e("EventChannel#" + channelName, "Failed to close existing event stream", e);
                }
            }
            try {
                // Events queued in the handler's list before anyone listened go to the new sink in
                // order, then the list is cleared and the new sink is installed in the handler.
                ArrayList queue = (ArrayList) streamHandler.g;
                int size = queue.size();
                int index = 0;
                while (index < size) {
                    Object event = queue.get(index);
                    index++;
                    newConnection.send((Map) event);
                }
                queue.clear();
                streamHandler.eventSink = newConnection;
                reply.reply(codec.encodeSuccess(null));
            } catch (RuntimeException e) {
                // On failure the active sink is cleared, so a later cancel reports that no stream
                // is active.
                activeSink.set(null);
                Log.e("EventChannel#" + channelName, "Failed to open event stream", e);
                reply.reply(codec.encodeError("error", e.getMessage(), null));
            }
        } else {
            if (!method.equals("cancel")) {
                // Methods other than listen and cancel get a null reply.
                reply.reply(null);
                return;
            }
            if (activeSink.getAndSet(null) != null) {
                try {
                    streamHandler.eventSink = null;
                    reply.reply(codec.encodeSuccess(null));
                } catch (RuntimeException e) {
                    Log.e("EventChannel#" + channelName, "Failed to close event stream", e);
                    reply.reply(codec.encodeError("error", e.getMessage(), null));
                }
            } else {
                // Cancelling with no open stream replies with an error instead of a success.
                reply.reply(codec.encodeError("error", "No active stream to cancel", null));
            }
        }
    }

    /**
     * Checks the EAX settings in payload against the key bytes held in holder and the optional ID
     * in extra, then derives the output prefix from the variant.
     */
    public EaxKey buildAesEaxKey() {
        if (payload == null || holder == null) {
            Errors.fail("Cannot build without parameters and/or key material");
            return null;
        }
        // The key material's length must equal the settings' key size in bytes.
        if (((EaxSettings)payload).keySizeBytes != ((ByteSequence)((ValueHolder)holder).value).bytes.length) {
            Errors.fail("Key size mismatch");
            return null;
        }
        // An ID is required exactly when the variant is not the no-prefix one; this and the next
        // check enforce that in both directions.
        if (((EaxSettings)payload).variant != AeadVariant.EAX_NO_PREFIX && extra == null) {
            Errors.fail("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
        }
        if (((EaxSettings)payload).variant == AeadVariant.EAX_NO_PREFIX && extra != null) {
            Errors.fail("Cannot create key with ID requirement with parameters without ID requirement");
            return null;
        }

        ByteSequence identifier;
        if (((EaxSettings)payload).variant == AeadVariant.EAX_NO_PREFIX) {
            identifier = ByteSequence.copyFrom(new byte[0]);
        } else if (((EaxSettings)payload).variant == AeadVariant.EAX_CRUNCHY) {
            // This prefix is a 0 byte followed by the ID as a 4-byte big-endian int, e.g. ID 1
            // gives 00 00 00 00 01.
            identifier = ByteSequence.copyFrom(ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer) extra).intValue()).array());
        } else if (((EaxSettings)payload).variant == AeadVariant.EAX_TINK) {
            // Same 5-byte layout led by a 1 byte, e.g. ID 258 gives 01 00 00 01 02.
            identifier = ByteSequence.copyFrom(ByteBuffer.allocate(5).put((byte) 1).putInt(((Integer)extra).intValue()).array());
        } else {
            Errors.failWithValue(((EaxSettings)payload).variant, "Unknown AesEaxParameters.Variant: ");
            return null;
        }
        return new EaxKey(((EaxSettings)payload), (ByteSequence)((ValueHolder)holder).value, identifier);
    }

    /**
     * Same checks and prefix layout as buildAesEaxKey, applied to the GCM settings and variants.
     */
    public GcmKey buildAesGcmKey() {
        if (payload == null || holder == null) {
            Errors.fail("Cannot build without parameters and/or key material");
            return null;
        }
        if (((GcmSettings)payload).keySizeBytes != ((ByteSequence)((ValueHolder)holder).value).bytes.length) {
            Errors.fail("Key size mismatch");
            return null;
        }
        if (((GcmSettings)payload).variant != AeadVariant.GCM_NO_PREFIX && extra == null) {
            Errors.fail("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
        }
        if (((GcmSettings)payload).variant == AeadVariant.GCM_NO_PREFIX && extra != null) {
            Errors.fail("Cannot create key with ID requirement with parameters without ID requirement");
            return null;
        }
        ByteSequence identifier;
        if (((GcmSettings)payload).variant == AeadVariant.GCM_NO_PREFIX) {
            identifier = ByteSequence.copyFrom(new byte[0]);
        } else if (((GcmSettings)payload).variant == AeadVariant.GCM_CRUNCHY) {
            identifier = ByteSequence.copyFrom(ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer)extra).intValue()).array());
        } else if (((GcmSettings)payload).variant == AeadVariant.GCM_TINK) {
            identifier = ByteSequence.copyFrom(ByteBuffer.allocate(5).put((byte) 1).putInt(((Integer)extra).intValue()).array());
        } else {
            Errors.failWithValue(((GcmSettings)payload).variant, "Unknown AesGcmParameters.Variant: ");
            return null;
        }
        return new GcmKey(((GcmSettings)payload), (ByteSequence)((ValueHolder)holder).value, identifier);
    }

    @Override
    public String toString() {
        // Only the keyset role prints keyset info; every other kind falls back to Object's default
        // form.
        switch (this.kind) {
            case 2:
                return KeysetInfoUtil.getKeysetInfo(((KeysetProto)payload)).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Same checks and prefix layout as the GCM builder, applied to the GCM-SIV settings and
     * variants.
     */
    public GcmSivKey buildAesGcmSivKey() {
        if (payload == null || holder == null) {
            Errors.fail("Cannot build without parameters and/or key material");
            return null;
        }
        if (((GcmSivSettings)payload).keySizeBytes != ((ByteSequence)((ValueHolder)holder).value).bytes.length) {
            Errors.fail("Key size mismatch");
            return null;
        }
        if (((GcmSivSettings)payload).variant != AeadVariant.GCM_SIV_NO_PREFIX && extra == null) {
            Errors.fail("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
        }
        if (((GcmSivSettings)payload).variant == AeadVariant.GCM_SIV_NO_PREFIX && extra != null) {
            Errors.fail("Cannot create key with ID requirement with parameters without ID requirement");
            return null;
        }
        ByteSequence identifier;
        if (((GcmSivSettings)payload).variant == AeadVariant.GCM_SIV_NO_PREFIX) {
            identifier = ByteSequence.copyFrom(new byte[0]);
        } else if (((GcmSivSettings)payload).variant == AeadVariant.GCM_SIV_CRUNCHY) {
            identifier = ByteSequence.copyFrom(ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer)extra).intValue()).array());
        } else if (((GcmSivSettings)payload).variant == AeadVariant.GCM_SIV_TINK) {
            identifier = ByteSequence.copyFrom(ByteBuffer.allocate(5).put((byte) 1).putInt(((Integer)extra).intValue()).array());
        } else {
            Errors.failWithValue(((GcmSivSettings)payload).variant, "Unknown AesGcmSivParameters.Variant: ");
            return null;
        }
        return new GcmSivKey(((GcmSivSettings)payload), (ByteSequence)((ValueHolder)holder).value, identifier);
    }

    /**
     * Same pattern with the SIV variants; only the missing-parameters failure goes through
     * SecurityErrors instead of Errors.
     */
    public SivKey buildAesSivKey() {
        if (payload == null || holder == null) {
            SecurityErrors.fail("Cannot build without parameters and/or key material");
            return null;
        }
        if (((SivSettings)payload).keySizeBytes != ((ByteSequence)((ValueHolder)holder).value).bytes.length) {
            Errors.fail("Key size mismatch");
            return null;
        }
        if (((SivSettings)payload).variant != SivVariant.NO_PREFIX && extra == null) {
            Errors.fail("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
        }
        if (((SivSettings)payload).variant == SivVariant.NO_PREFIX && extra != null) {
            Errors.fail("Cannot create key with ID requirement with parameters without ID requirement");
            return null;
        }

        ByteSequence identifier;
        if (((SivSettings)payload).variant == SivVariant.NO_PREFIX) {
            identifier = ByteSequence.copyFrom(new byte[0]);
        } else if (((SivSettings)payload).variant == SivVariant.CRUNCHY) {
            identifier = ByteSequence.copyFrom(ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer)extra).intValue()).array());
        } else if (((SivSettings)payload).variant == SivVariant.TINK) {
            identifier = ByteSequence.copyFrom(ByteBuffer.allocate(5).put((byte) 1).putInt(((Integer)extra).intValue()).array());
        } else {
            Errors.failWithValue(((SivSettings)payload).variant, "Unknown AesSivParameters.Variant: ");
            return null;
        }
        return new SivKey(((SivSettings)payload), (ByteSequence)((ValueHolder)holder).value, identifier);
    }

    /**
     * Like the other builders, except that the legacy and crunchy variants share the 0-led prefix
     * and CmacKey receives only the settings and the prefix, not the key material.
     */
    public CmacKey buildAesCmacKey() {
        if (payload == null || holder == null) {
            Errors.fail("Cannot build without parameters and/or key material");
            return null;
        }
        if (((CmacSettings)payload).keySizeBytes != ((ByteSequence)((ValueHolder)holder).value).bytes.length) {
            Errors.fail("Key size mismatch");
            return null;
        }
        if (((CmacSettings)payload).variant != MacVariant.CMAC_NO_PREFIX
                && extra == null) {
            Errors.fail("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
        }
        if (((CmacSettings)payload).variant == MacVariant.CMAC_NO_PREFIX
                && extra != null) {
            Errors.fail("Cannot create key with ID requirement with parameters without ID requirement");
            return null;
        }
        // The nested conditional yields null for an unknown variant, which the check below
        // reports.
        ByteSequence identifier =
                ((CmacSettings)payload).variant == MacVariant.CMAC_NO_PREFIX
                        ? ByteSequence.copyFrom(new byte[0])
                        : ((CmacSettings)payload).variant == MacVariant.CMAC_LEGACY
                        || ((CmacSettings)payload).variant == MacVariant.CMAC_CRUNCHY
                        ? ByteSequence.copyFrom(
                        ByteBuffer.allocate(5)
                                .put((byte) 0)
                                .putInt(((Integer)extra).intValue())
                                .array())
                        : ((CmacSettings)payload).variant == MacVariant.CMAC_TINK
                        ? ByteSequence.copyFrom(
                        ByteBuffer.allocate(5)
                                .put((byte) 1)
                                .putInt(((Integer)extra).intValue())
                                .array())
                        : null;

        if (identifier == null) {
            Errors.failWithValue(
                    ((CmacSettings)payload).variant, "Unknown AesCmacParametersParameters.Variant: ");
            return null;
        }

        return new CmacKey(((CmacSettings)payload), identifier);
    }

    /**
     * Builds CMAC settings from the key size in payload, the tag size in holder and the variant in
     * extra; a missing key size is reported before a missing tag size, and that before a missing
     * variant.
     */
    public CmacSettings buildAesCmacParameters(){
        if(payload == null || holder == null ){
            if(payload == null){
                Errors.fail("key size not set");
            }else{
                Errors.fail("tag size not set");
            }
            return null;
        }

        if(extra == null){
            Errors.fail("variant not set");
            return null;
        }

        return new CmacSettings((Integer)payload,(Integer)holder,(MacVariant) extra);

    }

    /**
     * Same checks as the other key builders; legacy and crunchy share the 0-led prefix, and as
     * with CMAC the entry receives only the settings and the prefix.
     */
    public HmacKeyEntry buildHmacKey(){
        if(payload == null || holder == null){
            Errors.fail("Cannot build without parameters and/or key material");
            return null;
        }
        if(((HmacSettings)payload).keySizeBytes != ((ByteSequence)((ValueHolder)holder).value).bytes.length){
            Errors.fail("Key size mismatch");
            return null;
        }

        if(((HmacSettings)payload).variant != MacVariant.HMAC_NO_PREFIX && extra == null){
            Errors.fail("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
        }
        if(((HmacSettings)payload).variant == MacVariant.HMAC_NO_PREFIX && extra != null){
            Errors.fail("Cannot create key with ID requirement with parameters without ID requirement");
            return null;
        }
        ByteSequence identifier;
        if(((HmacSettings)payload).variant == MacVariant.HMAC_NO_PREFIX) {
            identifier = ByteSequence.copyFrom(new byte[0]);
        }else if(((HmacSettings)payload).variant == MacVariant.HMAC_LEGACY || ((HmacSettings)payload).variant == MacVariant.HMAC_CRUNCHY){
            identifier = ByteSequence.copyFrom(ByteBuffer.allocate(5).put((byte)0).putInt(((Integer)extra).intValue()).array());
        }else if(((HmacSettings)payload).variant == MacVariant.HMAC_TINK){
            identifier = ByteSequence.copyFrom(ByteBuffer.allocate(5).put((byte)1).putInt(((Integer)extra).intValue()).array());
        }else{
            identifier = null;
        }

        if(identifier == null){
            Errors.failWithValue(((HmacSettings)payload).variant, "Unknown HmacParameters.Variant: ");
            return null;
        }

        return new HmacKeyEntry(((HmacSettings)payload), identifier);

    }

    /**
     * A null file name selects the app's default preferences file, the package name plus
     * "_preferences"; package a.b uses a.b_preferences.
     */
    public SharedPreferences getPreferences(PrefsOptions options) {
        String sharedPreferencesName = options.fileName;
        // In this role holder must be a Context; the typed-array role keeps a TypedArray there
        // instead.
        Context context = (Context)holder;
        SharedPreferences preferences;
        if (sharedPreferencesName == null) {
            preferences =
                    context.getSharedPreferences(
                            context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        } else {
            preferences = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        }
        // getClass throws only if getSharedPreferences returned null, before the result is handed
        // back.
        preferences.getClass();
        return preferences;
    }

    /**
     * Channel info for the actions event channel. holder is the channel name and extra the
     * standard method codec, as onMessage reads them.
     */
    public KeyStoreCipher(ChannelHandler channelHandler) {
        this.kind = 17;
        StandardCallCodec codec = StandardCallCodec.INSTANCE;
        this.payload = channelHandler;
        this.holder = "dexterous.com/flutter/local_notifications/actions";
        this.extra = codec;
    }

    /**
     * Registers a ChannelHandler pointing back at this instance on the accessibility message
     * channel, and keeps the JNI bridge in holder for the two dispatch methods.
     */
    public KeyStoreCipher(Messenger messenger, FlutterJNI jni) {
        this.kind = 13;
        ChannelHandler accessibilityHandler = new ChannelHandler(23, this);
        MessageChannel accessibilityChannel =
                new MessageChannel(messenger, "flutter/accessibility", StandardCodec.INSTANCE, null);
        this.payload = accessibilityChannel;
        accessibilityChannel.setMessageHandler(accessibilityHandler);
        this.holder = jni;
    }

    /**
     * Flow role read by collect: the source flow, the store key and the mapper.
     */
    public KeyStoreCipher(ValueFlow source, StoreKey key, ValueMapper mapper) {
        this.kind = 19;
        this.payload = source;
        this.holder = key;
        this.extra = mapper;
    }

    /**
     * Key event role: holder is the set of redispatched events, extra the view delegate, and
     * payload two responders built on the view's binary messenger, a channel responder and one
     * built on a KeyEventChannel.
     */
    public KeyStoreCipher(ViewDelegate delegate) {
        this.kind = 8;
        this.holder = new HashSet<>();
        this.extra = delegate;
        HostView view;
        this.payload = new KeyResponder[]{new KeyChannelResponder((view = (HostView) delegate).getBinaryMessenger()),
                new com.dexterous.flutterlocalnotifications.a_2(new KeyEventChannel(view.getBinaryMessenger()))};
        // A ChannelHandler on the same messenger gets this instance as its handler.
        new ChannelHandler(view.getBinaryMessenger()).handler = this;
    }

    /**
     * Holds only an empty concurrent queue in payload; holder and extra stay null.
     */
    public KeyStoreCipher() {
        this.kind = 14;
        this.payload = new ConcurrentLinkedQueue<>();
    }

    /**
     * holder starts with no active sink; onMessage swaps it.
     */
    public KeyStoreCipher(KeyStoreCipher channelInfo, com.dexterous.flutterlocalnotifications.a_2 streamHandler) {
        this.kind = 16;
        this.extra = channelInfo;
        this.holder = new AtomicReference<>(null);
        this.payload = streamHandler;
    }

    public KeyStoreCipher(ValueHolder component) {
        // Layout-state role read by setActivityState: the component in payload supplies the
        // callbacks, holder is the lock and extra the per-activity state map.
        this.kind = 20;
        this.payload = component;
        this.holder = new ReentrantLock();
        this.extra = new WeakHashMap<>();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked, so the compiler allows any Throwable here;
        // callers write throw rethrow(e) so the compiler also sees their statement end.
        throw (T) thrown;
    }
}
