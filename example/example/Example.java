/*
 * Each scenario builds a KeyStoreCipher with the constructor an app caller would use, fills the
 * public fields that constructor leaves open, calls one job and prints the result through print.
 * The scenarios share only the Robolectric application context. They run in a fixed order inside
 * run, with keyset, channels, keyboard and attributes split into helpers. Within a scenario the
 * order matters: the keystore key pair exists before the storage object that names its alias, and
 * callbacks are registered before the call that sets the state they watch.
 */
package example;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import app.secure.KeyStoreCipher;
import channel.MethodCall;
import channel.StandardCallCodec;
import com.dexterous.flutterlocalnotifications.a_2;
import com.google.crypto.tink.Aead;
import com.google.crypto.tink.proto.AesGcmKey;
import com.google.crypto.tink.proto.EncryptedKeyset;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.KeyStatusType;
import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import crypto.KeysetInput;
import datastore.StoreKey;
import encoding.ListEncoder;
import engine.InProcessMessenger;
import extensions.LayoutCallback;
import extensions.LayoutComponent;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.editing.InputConnectionAdaptor;
import io.flutter.plugin.editing.TextInputPlugin;
import io.flutter.view.AccessibilityBridge;
import keyboard.HostView;
import keystore.AndroidKeyStoreProvider;
import layout.LayoutState;
import loader.EngineLoader;
import aead.AeadVariant;
import aead.GcmSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import plugin.ValueHolder;
import prefs.PrefsOptions;
import proto.KeysetProto;
import support.ChannelHandler;
import urllauncher.BrowserOptions;
import urllauncher.WebViewOptions;
import util.ByteSequence;
import widget.FontCallback;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls each job of KeyStoreCipher from its constructor, as the app's callers do, under
 * Robolectric, and prints what it returns: mvn -B test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * The Robolectric application context; every scenario that needs a Context reuses this one
     * instance.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        KeyStoreCipher builder = new KeyStoreCipher(4);
        // The constructor takes only the number, so payload, holder and extra are filled in
        // afterwards, before buildAesGcmKey runs.
        builder.payload = new GcmSettings(16, AeadVariant.GCM_TINK);
        // The key material has 16 bytes, the same size the settings above give.
        builder.holder = new ValueHolder(ByteSequence.copyFrom(new byte[16]));
        builder.extra = 42;
        print("key builders: AES-GCM key prefix", hex(builder.buildAesGcmKey().outputPrefix.bytes));

        byte[] tag = new KeyStoreCipher(new byte[16]).computeAesCmac("message".getBytes(StandardCharsets.UTF_8), 16);
        print("AES-CMAC tag", hex(tag));

        // The provider is installed first; KeyPairGenerator.getInstance with a provider name
        // throws NoSuchProviderException when no provider of that name is registered.
        AndroidKeyStoreProvider.install();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        // The pair is created under the alias example with both encrypt and decrypt purposes; the
        // return value of generateKeyPair is not needed here.
        generator.initialize(new KeyGenParameterSpec.Builder("example",
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).build());
        generator.generateKeyPair();
        // a_2 is given the same alias string as the key pair generated above.
        KeyStoreCipher storage = new KeyStoreCipher(context, new a_2("example"));
        print("secure storage: IV + ciphertext of 5 bytes", storage.encrypt(new byte[5]).length + " bytes");

        KeyStoreCipher preferences = new KeyStoreCipher(22);
        preferences.holder = context;
        preferences.extra = new ListEncoder();
        PrefsOptions options = new PrefsOptions(null);
        // Values are written and then read back with the same options object, so the printed line
        // shows the round trip.
        preferences.setStringList("names", List.of("ada", "alan"), options);
        preferences.setDouble("ratio", 2.5, options);
        print("preferences", preferences.getStringList("names", options) + " " + preferences.getDouble("ratio", options));
        List<Object> mapped = new ArrayList<>();
        // The flow emits a single map; each value that reaches the collector lambda is appended to
        // mapped, which is printed once collect returns.
        new KeyStoreCipher((collector, continuation) -> collector.emit(Map.of("ratio", 2.5), continuation),
                new StoreKey("ratio"), value -> "ratio=" + value).collect((value, c) -> mapped.add(value), null);
        print("mapped flow", mapped);

        // These helpers run in this order but share no state besides context.
        keyset();
        channels();
        keyboard();
        attributes();

        // setup drives the Activity through its start-up lifecycle so that it can start other
        // activities.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyStoreCipher launcher = new KeyStoreCipher(context);
        launcher.extra = activity;
        launcher.launchUrl("https://example.com", true, new WebViewOptions(Map.of(), true, true), new BrowserOptions(true));
        // getNextStartedActivity returns the intent recorded on the activity's shadow by the
        // launch, or null when nothing was started.
        print("URL launcher started", Shadows.shadowOf(activity).getNextStartedActivity());

        LayoutComponent component = new LayoutComponent();
        // The callback is added before setActivityState, so it is in place when the state is set.
        component.callbacks.add(new LayoutCallback(activity, state -> print("layout state of the activity", state)));
        new KeyStoreCipher(new ValueHolder(component)).setActivityState(activity, new LayoutState(List.of("fold")));

        // getInstance is static; its payload is cast to EngineLoader to reach the executor.
        EngineLoader loader = (EngineLoader) KeyStoreCipher.getInstance().payload;
        // get blocks until the submitted task has run, so the printed name is that of the
        // executor's own thread.
        print("engine loader thread", loader.executor.submit(() -> Thread.currentThread().getName()).get());
    }

    /**
     * Encrypts one keyset under another keyset's Aead, reads it back through readKeyset with that
     * Aead's decrypt, then checks a round trip with the keyset that was read.
     */
    private void keyset() throws Exception {
        // The master keyset holds key id 1; its Aead encrypts the serialized keyset with key id 2,
        // using empty associated data.
        Aead master = (Aead) KeyStoreCipher.fromProtoKeyset(keyset(1)).getPrimitive(Aead.class);
        byte[] encrypted = EncryptedKeyset.newBuilder().setEncryptedKeyset(
                ByteString.copyFrom(master.encrypt(keyset(2).proto.toByteArray(), new byte[0]))).build().toByteArray();
        // readKeyset gets the encrypted bytes through KeysetInput and uses master::decrypt to open
        // them.
        KeyStoreCipher handle = KeyStoreCipher.readKeyset(new KeysetInput(new ByteArrayInputStream(encrypted)), master::decrypt);
        Aead aead = (Aead) handle.getPrimitive(Aead.class);
        byte[] ciphertext = aead.encrypt("secret".getBytes(StandardCharsets.UTF_8), new byte[0]);
        // toString spans several lines; the newlines become spaces to keep one printed line.
        print("keyset", handle.toString().replace('\n', ' '));
        // The ciphertext is decrypted with the same empty associated data it was encrypted with;
        // any other value fails GCM authentication.
        print("keyset round trip", new String(aead.decrypt(ciphertext, new byte[0]), StandardCharsets.UTF_8));
    }

    /**
     * One enabled AES-GCM key with TINK output prefix and 16 bytes of key material; the primary
     * key id is set to the key's own id so the keyset has a primary.
     */
    private static KeysetProto keyset(int keyId) {
        return new KeysetProto(Keyset.newBuilder().setPrimaryKeyId(keyId).addKey(Keyset.Key.newBuilder()
                .setKeyId(keyId).setStatus(KeyStatusType.ENABLED).setOutputPrefixType(OutputPrefixType.TINK)
                .setKeyData(KeyData.newBuilder().setTypeUrl("type.googleapis.com/google.crypto.tink.AesGcmKey")
                        .setKeyMaterialType(KeyData.KeyMaterialType.SYMMETRIC)
                        .setValue(AesGcmKey.newBuilder().setKeyValue(ByteString.copyFrom(new byte[16]))
                                .build().toByteString()))).build());
    }

    /**
     * Registers a nested handler on an in-process messenger, sends it a listen call as if from
     * Dart, and prints the reply and any messages sent back toward Dart on the same channel; then
     * dispatches one semantics action.
     */
    private void channels() {
        InProcessMessenger messenger = new InProcessMessenger();
        String name = "dexterous.com/flutter/local_notifications/actions";
        StandardCallCodec codec = StandardCallCodec.INSTANCE;
        // Messages sent toward Dart on this channel arrive here and are decoded as result
        // envelopes.
        messenger.setDartHandler(name, (message, reply) -> print("event on the actions channel", codec.decodeEnvelope(message)));
        Map<String, Object> event = new HashMap<>(Map.of("actionId", "reply"));
        // The stream handler gets one event, held in a mutable list.
        a_2 streamHandler = new a_2(new ArrayList<>(List.of(event)));
        // The inner KeyStoreCipher wraps the ChannelHandler and the outer one pairs it with the
        // stream handler; the messenger calls the outer one.
        messenger.setMessageHandler(name, new KeyStoreCipher(new KeyStoreCipher(new ChannelHandler(messenger)), streamHandler));
        // The call carries the method name listen and null arguments; the reply lambda decodes the
        // envelope, and decodeEnvelope throws on an error envelope.
        messenger.sendFromDart(name, codec.encodeCall(new MethodCall("listen", null)),
                reply -> print("listen answered", codec.decodeEnvelope(reply)));

        FlutterJNI jni = new FlutterJNI();
        // The printed size shows how many actions reached the semanticsActions list of jni.
        new KeyStoreCipher(messenger, jni).dispatchSemanticsAction(7, AccessibilityBridge.Action.TAP);
        print("semantics actions at the engine", jni.semanticsActions.size());
    }

    /**
     * Routes two key-down events through the keyboard object into an input connection and prints
     * the resulting editable text.
     */
    private void keyboard() {
        InProcessMessenger messenger = new InProcessMessenger();
        TextInputPlugin textInput = new TextInputPlugin();
        HostView view = new HostView(context, messenger, textInput);
        // The connection starts with empty text.
        InputConnectionAdaptor input = new InputConnectionAdaptor(view, new EditorInfo(), "");
        // Both fields are set directly, so the plugin has an input connection and an input method
        // that reports it accepts text.
        textInput.lastInputConnection = input;
        textInput.mImm.acceptingText = true;
        // The cursor is placed at offset 0 of the empty text, giving typed characters a position
        // to go to.
        android.text.Selection.setSelection(input.mEditable, 0);
        KeyStoreCipher keyboard = new KeyStoreCipher(view);
        // The view and the keyboard object point at each other: the constructor gets the view, and
        // the view's keyboardManager is set back to it.
        view.keyboardManager = keyboard;
        keyboard.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_H));
        keyboard.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_I));
        print("typed into the text input", input.mEditable);
    }

    /**
     * Obtains a TypedArray holding two attributes and reads a drawable and a font from it through
     * KeyStoreCipher.
     */
    private void attributes() {
        // The attrs array fixes the indices: src at 0 and fontFamily at 1, which are the indices
        // passed to getDrawable and getFont below.
        TypedArray array = context.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@drawable/marker")
                .addAttribute(android.R.attr.fontFamily, "@font/sans_family").build(),
                new int[] {android.R.attr.src, android.R.attr.fontFamily});
        KeyStoreCipher attributes = new KeyStoreCipher(context, array);
        print("drawable", attributes.getDrawable(0));
        print("font", attributes.getFont(1, Typeface.NORMAL, new FontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface) {
                print("font callback", typeface);
            }

            @Override
            public void onFailed() {
                print("font callback", "failed");
            }
        }));
        // Idling the main looper runs anything posted to it, so a font callback posted there runs
        // before the array is recycled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A TypedArray must not be read after recycle, so this comes last.
        attributes.recycle();
    }

    /**
     * Prints the label, a colon and the value's string form on one line.
     */
    private static void print(String what, Object value) {
        System.out.println(what + ": " + value);
    }

    /**
     * Each byte becomes two lowercase hex digits; %02x on a byte uses its unsigned value, so
     * {0x0a, -1} gives 0aff.
     */
    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
