// The start: runs the program under Robolectric as Android would (see tools/start.sh and the README).
// It is run by JUnit's runner only because Robolectric's environment is made by one; it tests nothing.
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.net.NetworkInfo;
import android.net.NetworkCapabilities;
import android.net.ConnectivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.robolectric.Shadows.shadowOf;

@RunWith(Start.Device.class)
@Config(sdk = 35, qualifiers = "w411dp-h891dp-xhdpi", shadows = {Start.BindingContext.class, Start.DeviceId.class, Start.Recreating.class, Start.WidgetList.class, Start.LoadingWebView.class, device.AudioOutput.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** Robolectric's runner on a device that has the Android Keystore, which Android installs in each app process. */
    public static class Device extends RobolectricTestRunner {
        static { java.security.Security.addProvider(new standin.keystore.AndroidKeyStoreStandIn()); }
        public Device(Class<?> testClass) throws org.junit.runners.model.InitializationError { super(testClass); }
    }

    /** The same start with Android's own Application, while the manifest's is not in the build. */
    @Config(application = Application.class)
    public static class WithPlainApplication extends Start {}

    /**
     * Binds a service as Android does: the first bind creates the service and asks it for its binder,
     * which each connection to it then receives with the service's name.
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class BindingContext extends ShadowContextImpl {
        private static final Map<ComponentName, IBinder> bound = new HashMap<>();

        @Implementation
        protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
            prepare(service);
            return super.bindService(service, connection, flags);
        }

        @Implementation
        protected boolean bindService(Intent service, int flags, Executor executor, ServiceConnection connection) {
            prepare(service);
            return super.bindService(service, flags, executor, connection);
        }

        private static void prepare(Intent service) {
            Application app = RuntimeEnvironment.getApplication();
            ComponentName name = service.getComponent();
            if (name == null) {
                ResolveInfo found = app.getPackageManager().resolveService(service, 0);
                if (found == null) return;
                name = new ComponentName(found.serviceInfo.packageName, found.serviceInfo.name);
            }
            if (!bound.containsKey(name)) {
                bound.put(name, service(name, service).get().onBind(service));
                System.out.println("== Service bound: " + name.getClassName());
            }
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, name, bound.get(name));
        }
    }

    /** The device's own id (Settings.Secure.ANDROID_ID), which a device has before any app starts. */
    @Implements(android.provider.Settings.Secure.class)
    public static class DeviceId extends org.robolectric.shadows.ShadowSettings.ShadowSecure {
        @Implementation
        protected static String getString(android.content.ContentResolver resolver, String name) {
            return orId(name, org.robolectric.shadows.ShadowSettings.ShadowSecure.getString(resolver, name));
        }

        @Implementation
        protected static String getStringForUser(android.content.ContentResolver resolver, String name, int user) {
            return orId(name, org.robolectric.shadows.ShadowSettings.ShadowSecure.getStringForUser(resolver, name, user));
        }

        private static String orId(String name, String value) {
            return value == null && android.provider.Settings.Secure.ANDROID_ID.equals(name) ? "5a7d0c1e2f304b6c" : value;
        }
    }

    /** An activity's recreate(), which the start then carries out on the resumed activity as Android's activity thread does. */
    @Implements(Activity.class)
    public static class Recreating extends org.robolectric.shadows.ShadowActivity {
        static final Set<Activity> asked = new HashSet<>();
        @org.robolectric.annotation.RealObject private Activity real;

        @Implementation
        @Override
        protected void recreate() {
            asked.add(real);
        }
    }

    /**
     * A widget's list takes its rows from the app's RemoteViewsService, which the widget host binds as Android 15 does:
     * it gathers the rows when the app hands over the views.
     */
    @Implements(android.widget.RemoteViews.class)
    public static class WidgetList {
        @org.robolectric.annotation.RealObject private android.widget.RemoteViews real;

        @Implementation
        protected void setRemoteAdapter(int viewId, Intent intent) {
            Application app = RuntimeEnvironment.getApplication();
            ComponentName name = intent.getComponent();
            if (name == null) {
                ResolveInfo found = app.getPackageManager().resolveService(intent, 0);
                name = new ComponentName(found.serviceInfo.packageName, found.serviceInfo.name);
            }
            android.widget.RemoteViewsService.RemoteViewsFactory rows =
                    ((android.widget.RemoteViewsService) service(name, intent).get()).onGetViewFactory(intent);
            // The host asks for the rows on a thread of the service's binder, while the app's main thread goes on.
            Thread asking = new Thread(() -> { rows.onCreate(); rows.onDataSetChanged(); }, "RemoteViewsService binder");
            asking.start();
            for (long end = System.currentTimeMillis() + 20_000; asking.isAlive() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                try { asking.join(10); } catch (InterruptedException e) { break; }
            }
            android.widget.RemoteViews.RemoteCollectionItems.Builder items = new android.widget.RemoteViews.RemoteCollectionItems.Builder()
                    .setHasStableIds(rows.hasStableIds()).setViewTypeCount(Math.max(1, rows.getViewTypeCount()));
            for (int i = 0; i < rows.getCount(); i++) items.addItem(rows.getItemId(i), rows.getViewAt(i));
            System.out.println("== Widget list " + name.getClassName() + ": " + rows.getCount() + " rows");
            real.setRemoteAdapter(viewId, items.build());
        }
    }

    /**
     * A web view loads its page as a browser does: its clients hear that the page started, that it is drawn (its
     * content committed), its title (the page's own, fetched with the web views' cookies), and that it finished.
     */
    @Implements(android.webkit.WebView.class)
    public static class LoadingWebView extends org.robolectric.shadows.ShadowWebView {
        @org.robolectric.annotation.RealObject private android.webkit.WebView web;
        private String title;

        @Implementation
        @Override
        protected String getTitle() {
            return title != null ? title : super.getTitle();
        }

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            new android.os.Handler(Looper.getMainLooper()).post(() -> {
                if (getWebViewClient() != null) getWebViewClient().onPageStarted(web, url, null);
                title = null;
                if (url.startsWith("http")) try {
                    java.net.URLConnection read = new java.net.URL(url).openConnection();
                    read.setConnectTimeout(5000); read.setReadTimeout(5000);
                    if (webCookies(url) != null) read.setRequestProperty("Cookie", webCookies(url));
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("<title>([^<]*)</title>")
                            .matcher(new String(read.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
                    if (m.find()) title = m.group(1).trim().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
                } catch (java.io.IOException e) {
                    System.out.println("== Web page " + url + ": " + e);
                }
                System.out.println("== Web page loaded: " + url + (title == null ? "" : " \"" + title + "\""));
                if (getWebViewClient() != null) getWebViewClient().onPageCommitVisible(web, url);
                if (getWebChromeClient() != null) {
                    if (title != null) getWebChromeClient().onReceivedTitle(web, title);
                    getWebChromeClient().onProgressChanged(web, 100);
                }
                if (getWebViewClient() != null) getWebViewClient().onPageFinished(web, url);
            });
        }
    }

    /** The running service of a component: Android creates each service once, for its first start or bind. */
    private static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();

    private static ServiceController<? extends Service> service(ComponentName name, Intent intent) {
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            try {
                controller = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("no service class " + name.getClassName(), e);
            }
            services.put(name, controller);
        }
        return controller;
    }

    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /** The intent that started each activity, so that its result goes back to the one below it. */
    private final Map<Activity, Intent> startedBy = new HashMap<>();
    private Application app;
    private Intent intent = new Intent();
    private String kind = "launcher";
    private int shots;
    /** The widget that the start shows, if it shows one. */
    private int widget;
    private int toastsShown;
    private int notificationsShown;
    private final Set<Activity> stopped = new HashSet<>();

    @Test
    public void start() throws Exception {
        // As on a device, AppCompat gives an activity of its own night mode its own Resources: it does so only where the
        // fingerprint is not Robolectric's, and Robolectric's activities share the Application's Resources.
        String fingerprint = android.os.Build.FINGERPRINT;
        org.robolectric.shadows.ShadowBuild.setFingerprint("generic/sdk_phone64_x86_64/emu64x:15/AP3A/1:user/release-keys");
        Class.forName("androidx.appcompat.app.AppCompatDelegateImpl");
        org.robolectric.shadows.ShadowBuild.setFingerprint(fingerprint);
        app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's content providers when the process starts.
        android.content.pm.ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        if (providers != null) for (android.content.pm.ProviderInfo p : providers) {
            try {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class)).create(p);
                System.out.println("== Provider created: " + p.name);
            } catch (Throwable t) { System.out.println("== Provider " + p.name + " failed: " + t); }
        }
        // The device is on a wifi network with Internet access.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        // Its URL connections are Android's, OkHttp's: a request body that its answer has closed still takes a flush.
        java.net.URL.setURLStreamHandlerFactory(new com.squareup.okhttp.OkUrlFactory(new com.squareup.okhttp.OkHttpClient()));
        System.out.println("== Application: " + app.getClass().getName());
        List<String> args = Files.readAllLines(Paths.get(System.getProperty("start.args")));
        // An `activity:` after a step is itself a step: that activity opens then, with the arguments that follow it.
        List<Object> steps = new ArrayList<>();
        Intent target = intent;
        for (String arg : args) {
            if (arg.isBlank()) continue;
            String key = arg.contains(":") ? arg.substring(0, arg.indexOf(':')) : arg;
            String value = arg.substring(Math.min(arg.length(), key.length() + 1));
            boolean later = !steps.isEmpty();
            switch (key) {
                case "activity": case "service": case "receiver": case "widget":
                    if (later && key.equals("widget")) { steps.add(arg); break; }
                    if (later && key.equals("activity")) steps.add(target = new Intent());
                    else kind = key;
                    target.setComponent(component(value));
                    break;
                case "action": target.setAction(value); if (!later && kind.equals("launcher")) kind = "activity"; break;
                case "data": target.setData(Uri.parse(value)); if (!later && kind.equals("launcher")) kind = "activity"; break;
                case "broadcast": kind = "broadcast"; target.setAction(value); break;
                case "extra":
                    String extra = value.substring(value.indexOf('=') + 1);
                    if (extra.startsWith("int:")) target.putExtra(value.substring(0, value.indexOf('=')), Integer.parseInt(extra.substring(4)));
                    else target.putExtra(value.substring(0, value.indexOf('=')), extra);
                    break;
                default: steps.add(arg);
            }
        }
        // Frames are drawn as the clock advances (settle), so that an endless animation does not hold a step.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        launch();
        for (Object step : steps) {
            System.out.println("== Step " + step);
            if (step instanceof Intent) startActivity((Intent) step);
            else act((String) step);
            settle(10_000);
            events();
        }
        show();
    }

    private void launch() throws Exception {
        PackageManager pm = app.getPackageManager();
        switch (kind) {
            case "launcher":
                intent = pm.getLaunchIntentForPackage(app.getPackageName());
                if (intent == null) throw new IllegalStateException("the manifest names no launcher activity");
                startActivity(intent);
                break;
            case "activity": startActivity(intent); break;
            case "service":
                service(intent.getComponent(), intent).withIntent(intent).startCommand(0, 1);
                System.out.println("== Service created and started: " + intent);
                break;
            case "receiver": case "broadcast": app.sendBroadcast(intent); System.out.println("== Broadcast: " + intent); break;
            case "widget": widget(intent.getComponent()); break;
        }
        settle(10_000);
    }

    /** The app's component of that class name (`.Relative` to the app package). */
    private ComponentName component(String name) {
        return new ComponentName(app, name.startsWith(".") ? app.getPackageName() + name : name);
    }

    private void widget(ComponentName component) throws Exception {
        PackageManager pm = app.getPackageManager();
        ActivityInfo info = pm.getReceiverInfo(component, PackageManager.GET_META_DATA);
        int layout = 0;
        try (XmlResourceParser xml = info.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
            while (xml.next() != XmlResourceParser.END_DOCUMENT && layout == 0)
                if (xml.getEventType() == XmlResourceParser.START_TAG)
                    layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        }
        Class<? extends AppWidgetProvider> provider = Class.forName(info.name).asSubclass(AppWidgetProvider.class);
        // The host applies each update in full, inside its widget's host view (lists need that as their root).
        shadowOf(AppWidgetManager.getInstance(app)).setAlwaysRecreateViewsDuringUpdate(true);
        int id = widget = shadowOf(AppWidgetManager.getInstance(app)).createWidgets(provider, layout, 1)[0];
        settle(10_000);
        View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        System.out.println("== Widget " + info.name + " #" + id);
        print(view, 1);
        save(view, "widget");
    }

    private void startActivity(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
            if (found == null) {
                System.out.println("== No activity answers " + intent);
                // The device's browser, another app, takes a web link: it loads the page.
                if (Intent.ACTION_VIEW.equals(intent.getAction()) && String.valueOf(intent.getScheme()).startsWith("http")) browse(intent.getDataString());
                // The device's picture picker, another app, takes a request for a picture: the user picks the device's photo.
                if ((Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_PICK.equals(intent.getAction()))
                        && String.valueOf(intent.getType()).startsWith("image/")) pick(intent);
                return;
            }
            component = new ComponentName(found.activityInfo.packageName, found.activityInfo.name);
        }
        System.out.println("== Start " + component.getClassName() + " " + intent);
        ActivityController<? extends Activity> below = activities.isEmpty() ? null : activities.peek();
        if (below != null) below.pause();
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(type, new Intent(intent).setComponent(component)).create();
        // As on Android, an activity that finishes in onCreate is destroyed without being started or resumed.
        if (controller.get().isFinishing()) {
            System.out.println("== " + component.getClassName() + " finished in onCreate");
            controller.destroy();
            if (below != null) below.resume();
            return;
        }
        startedBy.put(controller.get(), intent);
        activities.push(controller.start().postCreate(null).resume().visible());
        // A translucent activity leaves the one below it in sight: paused, not stopped.
        TypedArray theme = controller.get().getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        if (below != null && !theme.getBoolean(0, false)) {
            below.stop();
            // As on a device, a stopped activity's window is not laid out until it comes back.
            android.view.WindowManagerGlobal.getInstance().setStoppedState(below.get().getActivityToken(), true);
            stopped.add(below.get());
        }
        theme.recycle();
    }

    /** Runs the main looper and lets background work finish, then follows what the program started. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 5) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
            viewToast();
            quiet = shadowOf(Looper.getMainLooper()).isIdle() && !busy() && !drawAnimating() ? quiet + 1 : 0;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) { startActivity(next); quiet = 0; }
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("== Service started: " + next);
                ResolveInfo answers = next.getComponent() != null ? null : app.getPackageManager().resolveService(next, 0);
                ComponentName name = answers == null ? next.getComponent() : new ComponentName(answers.serviceInfo.packageName, answers.serviceInfo.name);
                if (name != null) service(name, next).withIntent(next).startCommand(0, 1);
                quiet = 0;
            }
            if (!activities.isEmpty() && rotate(activities.peek())) quiet = 0;
            if (!activities.isEmpty() && Recreating.asked.remove(activities.peek().get())) {
                System.out.println("== Recreate " + activities.peek().get().getClass().getName());
                // As the activity thread does: saves the state, destroys the activity as one changing its configuration
                // and creates a new one of that class from the state.
                ActivityController<? extends Activity> old = activities.pop();
                Intent by = startedBy.remove(old.get());
                android.os.Bundle state = new android.os.Bundle();
                old.pause().saveInstanceState(state).stop();
                org.robolectric.util.ReflectionHelpers.setField(Activity.class, old.get(), "mChangingConfigurations", true);
                old.destroy();
                ActivityController<? extends Activity> made = Robolectric.buildActivity(old.get().getClass(), old.get().getIntent())
                        .create(state).start().restoreInstanceState(state).postCreate(state).resume().visible();
                startedBy.put(made.get(), by);
                activities.push(made);
                quiet = 0;
            }
            while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
                System.out.println("== Finished " + activities.peek().get().getClass().getName());
                Activity finished = activities.peek().get();
                activities.pop().pause().stop().destroy();
                // As the activity thread does: the windows that the activity left open (a dialog) close with it.
                WindowManagerGlobal.getInstance().closeAll(finished.getActivityToken(), finished.getClass().getName(), "Activity");
                if (!activities.isEmpty()) {
                    Intent result = shadowOf(finished).getResultIntent();
                    System.out.println("== Result " + shadowOf(finished).getResultCode() + " " + result);
                    try {
                        shadowOf(activities.peek().get()).receiveResult(startedBy.get(finished), shadowOf(finished).getResultCode(), result);
                    } catch (RuntimeException e) {
                        // The activity below did not start it for a result.
                    }
                    if (stopped.remove(activities.peek().get())) {
                        android.view.WindowManagerGlobal.getInstance().setStoppedState(activities.peek().get().getActivityToken(), false);
                        activities.peek().restart();
                    }
                    activities.peek().resume();
                }
                quiet = 0;
            }
        }
    }

    /** As the device does: turns the screen to the orientation that the top activity requests, if it is not in it yet. */
    private boolean rotate(ActivityController<? extends Activity> controller) {
        int want;
        switch (controller.get().getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                want = android.content.res.Configuration.ORIENTATION_LANDSCAPE; break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT: case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                want = android.content.res.Configuration.ORIENTATION_PORTRAIT; break;
            default: return false;
        }
        if (controller.get().getResources().getConfiguration().orientation == want) return false;
        boolean land = want == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        System.out.println("== Rotate to " + (land ? "landscape" : "portrait") + " (" + controller.get().getClass().getSimpleName() + " asks for it)");
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        controller.configurationChange();
        return true;
    }

    /** Since when each thread has waited in a socket's read. */
    private static final Map<Thread, Long> reading = new HashMap<>();

    /** Whether a thread of the program's own (an executor, a coroutine worker, a network call) is running. */
    private static boolean busy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            StackTraceElement[] stack = t.getStackTrace();
            // A request that the server holds open (a push channel's long poll, a stream) waits past a second: no work.
            if (stack.length == 0 || !(stack[0].getClassName() + "." + stack[0].getMethodName()).equals("sun.nio.ch.Net.poll")) reading.remove(t);
            else if (System.currentTimeMillis() - reading.computeIfAbsent(t, k -> System.currentTimeMillis()) > 1000) continue;
            if (t == Thread.currentThread() || t.getState() != Thread.State.RUNNABLE) continue;
            String name = t.getName();
            if (name.startsWith("Reference") || name.startsWith("Finalizer") || name.startsWith("Signal")
                    || name.startsWith("Common-Cleaner") || name.startsWith("Attach") || name.startsWith("process reaper")) continue;
            // A player's thread works for as long as it plays: a step does not wait for it.
            if (name.startsWith("ExoPlayer:")) continue;
            // The JVM's own and the native graphics' threads run no Java code; a file watch waits for a change.
            if (stack.length == 0 || stack[0].getClassName().startsWith("sun.nio.fs")) continue;
            if (stack[0].getClassName().startsWith("sun.nio.ch") && stack[0].getMethodName().contains("accept")) continue;
            return true;
        }
        return false;
    }

    private void act(String step) throws Exception {
        String key = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String value = step.substring(Math.min(step.length(), key.length() + 1));
        View root = top();
        switch (key) {
            case "web": web(root, value); break;
            case "link": link(root, value); break;
            case "tap": {
                View view = findInWindows(value);
                // On a Compose screen, the node that shows the text (or describes itself so) is clicked.
                if (view == null && compose(root, value, SemanticsActions.INSTANCE.getOnClick(), null)) break;
                if (view == null && roots().stream().anyMatch(r -> touch(r, value))) break;
                if (view == null && span(root, value)) break;
                if (view == null) throw new IllegalArgumentException("no view shows " + value);
                for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    if (v.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) v.getParent();
                        int position = list.getPositionForView(v);
                        list.performItemClick(v, position, list.getItemIdAtPosition(position));
                        return;
                    }
                    if (v.isClickable()) { v.performClick(); return; }
                }
                // Nothing clickable shows it (a clock face's number): a finger touches it where it shows.
                if (!view.performClick()) finger(view, 50);
                break;
            }
            case "longtap": {
                // A finger held on the view that shows it, past the long-press timeout.
                View view = findInWindows(value);
                if (view == null) throw new IllegalArgumentException("no view shows " + value);
                finger(view, android.view.ViewConfiguration.getLongPressTimeout() + 100);
                break;
            }
            case "type": {
                View view = findInWindows(value.substring(0, value.indexOf('=')));
                if (view == null && compose(root, value.substring(0, value.indexOf('=')), SemanticsActions.INSTANCE.getSetText(),
                        new AnnotatedString(value.substring(value.indexOf('=') + 1), Collections.emptyList(), Collections.emptyList()))) break;
                // A view that holds a text field (an input widget around its EditText) types into that field.
                if (view != null && !(view instanceof EditText)) view = findType(view, EditText.class);
                if (!(view instanceof EditText)) throw new IllegalArgumentException("no text field " + value);
                view.requestFocus();
                ((EditText) view).setText(value.substring(value.indexOf('=') + 1));
                break;
            }
            case "enter": {
                // The keyboard's action key (search, go, done) on a text field.
                View view = findInWindows(value);
                if (!(view instanceof TextView)) throw new IllegalArgumentException("no text field " + value);
                ((TextView) view).onEditorAction(((TextView) view).getImeOptions() & EditorInfo.IME_MASK_ACTION);
                break;
            }
            case "back": {
                // As the back key on a device: it goes to the top window (a dialog, a pop-up or the activity's own).
                long t = android.os.SystemClock.uptimeMillis();
                root.dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
                root.dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
                break;
            }
            case "notification": {
                // A tap on the last posted notification.
                List<android.app.Notification> notifications = shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
                if (notifications.isEmpty()) throw new IllegalArgumentException("no notification is shown");
                notifications.get(notifications.size() - 1).contentIntent.send();
                break;
            }
            case "swipe": case "seek": {
                // A finger's drag: across a pager from right to left, or to the given fraction of a seek bar.
                View view = find(root, key.equals("seek") ? value.substring(0, value.indexOf('=')) : value);
                if (view == null) throw new IllegalArgumentException("no view " + value);
                float y = view.getHeight() / 2f, from = key.equals("seek") ? view.getWidth() / 2f : view.getWidth() * 0.9f;
                float to = key.equals("seek") ? view.getWidth() * Float.parseFloat(value.substring(value.indexOf('=') + 1)) : view.getWidth() * 0.1f;
                long t = android.os.SystemClock.uptimeMillis();
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
                for (int i = 1; i <= 10; i++)
                    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, to, y, 0));
                break;
            }
            case "scroll": {
                View view = find(root, value);
                if (view instanceof AbsListView) ((AbsListView) view).smoothScrollBy(view.getHeight(), 0);
                else if (view instanceof ScrollView) ((ScrollView) view).smoothScrollBy(0, view.getHeight());
                else if (view != null) {
                    // A RecyclerView scrolls as a finger's fling does: it settles, and its listeners see the scroll end.
                    Method smooth = null;
                    try {
                        smooth = view.getClass().getMethod("smoothScrollBy", int.class, int.class);
                    } catch (NoSuchMethodException e) {
                        // A plain view scrolls its content.
                    }
                    if (smooth != null) smooth.invoke(view, 0, view.getHeight());
                    else view.scrollBy(0, view.getHeight());
                }
                break;
            }
            case "show": show(); break;
            case "widget": widget(component(value)); break;
            case "permission": {
                // The user's answer on the system's permission dialog, to the last request of the top activity that made one.
                for (java.util.Iterator<ActivityController<? extends Activity>> i = activities.iterator(); i.hasNext(); ) {
                    Activity asking = i.next().get();
                    org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
                    if (request == null) continue;
                    boolean allow = value.equals("allow");
                    if (allow) shadowOf(app).grantPermissions(request.requestedPermissions);
                    int[] results = new int[request.requestedPermissions.length];
                    java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                    asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                    System.out.println("== Permission " + (allow ? "allowed" : "denied") + ": " + String.join(", ", request.requestedPermissions));
                    return;
                }
                throw new IllegalArgumentException("no activity asked for a permission");
            }
            case "wait": {
                // As on a device, the seconds pass in full on the program's clock (a timed page runs out), not only until
                // nothing is due now; a bare wait lasts until the program is quiet.
                if (value.isEmpty()) { settle(30_000); break; }
                long end = android.os.SystemClock.uptimeMillis() + (long) (Double.parseDouble(value) * 1000);
                while (android.os.SystemClock.uptimeMillis() < end) settle(end - android.os.SystemClock.uptimeMillis());
                break;
            }
            default: throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** As a device's frames do, draws each window in which a view animation (a sheet's slide-in) runs to its end; it moves only when drawn. */
    private static boolean drawAnimating() {
        boolean drawn = false;
        for (View root : roots())
            if (root.getWidth() > 0 && root.getHeight() > 0 && animating(root)) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                drawn = true;
            }
        return drawn;
    }

    private static boolean animating(View view) {
        android.view.animation.Animation running = view.getAnimation();
        if (running != null && !running.hasEnded() && running.getRepeatCount() != android.view.animation.Animation.INFINITE) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (animating(((ViewGroup) view).getChildAt(i))) return true;
        return false;
    }

    private View top() {
        List<View> roots = roots();
        return roots.isEmpty() ? null : roots.get(roots.size() - 1);
    }

    private static List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            if (root != null && root.isShown()) roots.add(root);
        }
        return roots;
    }

    /** As find, in the top window first, then in those below it (a text field under a drop-down list, a dialog under its activity's window). */
    private View findInWindows(String what) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), what);
            if (found != null) return found;
        }
        // ID_OR_TEXT/N: the N-th item (from 1) of the list or group that shows so, as an item that shows no text of its own.
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)/(\\d+)").matcher(what);
        View group = nth.matches() ? findInWindows(nth.group(1)) : null;
        int n = group instanceof ViewGroup ? Integer.parseInt(nth.group(2)) : 0;
        return n >= 1 && n <= ((ViewGroup) group).getChildCount() ? ((ViewGroup) group).getChildAt(n - 1) : null;
    }

    /** The visible view whose id name is the given one, else the first whose text or description is it. */
    private View find(View view, String what) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (what.equals(idName(view))) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) return found;
            }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        return text != null && text.toString().trim().equals(what) ? view : null;
    }

    /** Clicks the link (a clickable span) that shows WHAT in a visible text under VIEW. */
    private static boolean span(View view, String what) {
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText() instanceof android.text.Spanned) {
            android.text.Spanned text = (android.text.Spanned) ((TextView) view).getText();
            for (android.text.style.ClickableSpan link : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class))
                if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().trim().equals(what)) {
                    link.onClick(view);
                    return true;
                }
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (span(((ViewGroup) view).getChildAt(i), what)) return true;
        return false;
    }

    /** Runs ACTION (with ARGUMENT, if it takes one) of the first Compose node under VIEW that shows or describes itself as WHAT. */
    @SuppressWarnings("unchecked")
    private static boolean compose(View view, String what, SemanticsPropertyKey<?> action, Object argument) {
        if (view instanceof ViewRootForTest) {
            // A lazy list makes its rows when it is measured, as a frame does.
            ((ViewRootForTest) view).measureAndLayoutForTest();
            return compose(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), what, action, argument);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (compose(((ViewGroup) view).getChildAt(i), what, action, argument)) return true;
        return false;
    }

    @SuppressWarnings("unchecked")
    private static boolean compose(SemanticsNode node, String what, SemanticsPropertyKey<?> action, Object argument) {
        AccessibilityAction<?> found = (AccessibilityAction<?>) node.getConfig().getOrElseNullable(action, () -> null);
        if (found != null && found.getAction() != null && shows(node, what)) {
            Object run = found.getAction();
            if (argument == null) ((Function0<Object>) run).invoke();
            else ((Function1<Object, Object>) run).invoke(argument);
            return true;
        }
        for (SemanticsNode child : node.getChildren())
            if (compose(child, what, action, argument)) return true;
        return false;
    }

    private static boolean shows(SemanticsNode node, String what) {
        return labels(node).stream().anyMatch(what::equals);
    }

    private static List<String> labels(SemanticsNode node) {
        List<String> labels = new ArrayList<>();
        for (SemanticsPropertyKey<? extends List<?>> label : List.of(SemanticsProperties.INSTANCE.getText(), SemanticsProperties.INSTANCE.getContentDescription())) {
            List<?> values = node.getConfig().getOrElseNullable(label, () -> null);
            if (values != null) for (Object v : values) labels.add(v.toString().trim());
        }
        return labels;
    }

    /** A finger's touch on the middle of the first Compose node under VIEW whose text holds WHAT (one whose semantics hold no click). */
    private static boolean touch(View view, String what) {
        if (view instanceof ViewRootForTest) {
            ((ViewRootForTest) view).measureAndLayoutForTest();
            SemanticsNode node = showing(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), what);
            if (node == null) return false;
            androidx.compose.ui.geometry.Rect bounds = node.getBoundsInRoot();
            press(view, (bounds.getLeft() + bounds.getRight()) / 2, (bounds.getTop() + bounds.getBottom()) / 2, 50);
            return true;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (touch(((ViewGroup) view).getChildAt(i), what)) return true;
        return false;
    }

    /** A finger's touch on the middle of VIEW, through its window. */
    private static void finger(View view, long hold) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        press(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, hold);
    }

    /** A finger down at X, Y of ROOT, held for HOLD milliseconds, and up. */
    private static void press(View root, float x, float y, long hold) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
            event.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
            root.dispatchTouchEvent(event);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(action == android.view.MotionEvent.ACTION_DOWN ? hold : 50));
        }
    }

    /** The device's picker answers the top activity's request for a picture with the device's photo (device.Gallery). */
    private void pick(Intent intent) throws Exception {
        Uri photo = device.Gallery.install();
        System.out.println("== Picker picks " + photo);
        shadowOf(activities.peek().get()).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(photo));
    }

    private static SemanticsNode showing(SemanticsNode node, String what) {
        if (labels(node).stream().anyMatch(label -> label.contains(what))) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = showing(child, what);
            if (found != null) return found;
        }
        return null;
    }

    private String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void show() throws Exception {
        if (widget != 0) {
            View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            System.out.println("== Widget #" + widget);
            print(view, 1);
            save(view, "widget");
        }
        if (!activities.isEmpty()) System.out.println("== Activity " + activities.peek().get().getClass().getName());
        if (roots().isEmpty()) System.out.println("== No window is shown");
        for (View root : roots()) {
            System.out.println("== Window " + root.getClass().getSimpleName() + " " + root.getWidth() + "x" + root.getHeight());
            print(root, 1);
            save(root, "window");
        }
        events();
    }

    private View viewToastShown;

    /** A toast that the program shows as a view in its window (FujiSuperToast, for some seconds), when it comes. */
    private void viewToast() {
        View content = com.yahoo.widget.FujiSuperToast.getInstance().toastState.content;
        if (content != null && content != viewToastShown)
            System.out.println("== Toast: " + ((TextView) content.findViewById(com.yahoo.mobile.client.android.abu.common.R.id.toast_message)).getText());
        viewToastShown = content;
    }

    /** The new toast and notifications, and the media sessions' state, as the user would see them. */
    private void events() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        if (toasts.size() > toastsShown) System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
        toastsShown = toasts.size();
        List<android.app.Notification> notifications = shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (android.app.Notification n : notifications.subList(Math.min(notificationsShown, notifications.size()), notifications.size()))
            System.out.println("== Notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        notificationsShown = notifications.size();
        // The media sessions of the started services, as a controller sees them.
        for (ServiceController<? extends Service> controller : services.values())
            if (controller.get() instanceof androidx.media3.session.MediaSessionService)
                for (androidx.media3.session.MediaSession session : ((androidx.media3.session.MediaSessionService) controller.get()).getSessions()) {
                    if (session.getPlayer().getMediaItemCount() == 0) continue;
                    androidx.media3.common.Player player = session.getPlayer();
                    androidx.media3.common.MediaItem item = player.getCurrentMediaItem();
                    System.out.println("== Session " + controller.get().getClass().getSimpleName() + ": state " + player.getPlaybackState()
                            + (player.isPlaying() ? " playing" : " paused") + ", item " + (player.getCurrentMediaItemIndex() + 1) + "/" + player.getMediaItemCount()
                            + (item == null ? "" : " \"" + item.mediaMetadata.title + "\"") + " at " + player.getCurrentPosition() / 1000 + " s");
                }
    }

    private void print(View view, int depth) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
        String id = idName(view);
        if (id != null) line.append(" #").append(id);
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) line.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            else if (((TextView) view).getHint() != null) line.append(" hint \"").append(((TextView) view).getHint()).append('"');
        }
        if (view.getContentDescription() != null) line.append(" [").append(view.getContentDescription()).append(']');
        System.out.println(line);
        if (view instanceof ViewRootForTest) {
            // A Compose screen: the texts that its nodes show.
            ((ViewRootForTest) view).measureAndLayoutForTest();
            printTexts(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), depth + 1);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), depth + 1);
    }

    private static void printTexts(SemanticsNode node, int depth) {
        for (String label : labels(node)) System.out.println("  ".repeat(depth) + "\"" + label.replace("\n", "\\n") + '"');
        for (SemanticsNode child : node.getChildren()) printTexts(child, depth);
    }

    /** The device's browser opens URL: its answer and the page's title. */
    private static void browse(String url) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        java.util.regex.Matcher title = java.util.regex.Pattern.compile("<title>([^<]*)</title>").matcher(c.getResponseCode() >= 400 ? ""
                : new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        System.out.println("== Browser opens " + url + ": " + c.getResponseCode() + (title.find() ? " \"" + title.group(1) + "\"" : ""));
    }

    /** Signs in on the web view's page as a browser would: fetch the form, post USER=PASS, hand the redirect to the client. */
    private void web(View root, String value) throws Exception {
        android.webkit.WebView wv = (android.webkit.WebView) findType(root, android.webkit.WebView.class);
        String url = shadowOf(wv).getLastLoadedUrl();
        System.out.println("== Web page " + url);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        String html = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        System.out.println("== Page " + c.getResponseCode() + " " + html.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim());
        StringBuilder form = new StringBuilder();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").matcher(html);
        while (m.find()) form.append(m.group(1)).append('=').append(java.net.URLEncoder.encode(m.group(2).replace("&amp;", "&").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">"), "UTF-8")).append('&');
        String user = value.substring(0, value.indexOf('=')), pass = value.substring(value.indexOf('=') + 1);
        form.append("username=").append(user).append("&password=").append(pass).append("&action=").append(user.equals("cancel") ? "cancel" : "signin");
        java.net.URL u = new java.net.URL(url);
        java.net.HttpURLConnection p = (java.net.HttpURLConnection) new java.net.URL(u.getProtocol() + "://" + u.getHost() + "/oauth2/request_auth").openConnection();
        p.setInstanceFollowRedirects(false); p.setDoOutput(true); p.setRequestMethod("POST");
        p.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        p.getOutputStream().write(form.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        int rc = p.getResponseCode();
        String location = p.getHeaderField("Location");
        System.out.println("== Posted: " + rc + " -> " + location);
        if (location == null) return;
        System.out.println("== Redirect handled by the app: " + override(wv, location, true));
    }

    /** Follows the link that shows TEXT on the web view's page as a browser does: the app may take each URL, else it loads. */
    private void link(View root, String text) throws Exception {
        android.webkit.WebView wv = (android.webkit.WebView) findType(root, android.webkit.WebView.class);
        String page = wv == null ? null : shadowOf(wv).getLastLoadedUrl();
        if (page == null) throw new IllegalArgumentException("no web view shows a page");
        java.net.URLConnection read = new java.net.URL(page).openConnection();
        String sent = webCookies(page);
        if (sent != null) read.setRequestProperty("Cookie", sent);
        String html = new String(read.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<a [^>]*href=\"([^\"]+)\"[^>]*>\\s*" + java.util.regex.Pattern.quote(text) + "\\s*</a>").matcher(html);
        if (!m.find()) throw new IllegalArgumentException("no link shows " + text + " on " + page);
        String url = new java.net.URL(new java.net.URL(page), m.group(1).replace("&amp;", "&")).toString();
        for (boolean redirect = false; url != null; redirect = true) {
            if (override(wv, url, redirect)) { System.out.println("== Link taken by the app: " + url); return; }
            wv.loadUrl(url);
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            String cookies = webCookies(url);
            if (cookies != null) c.setRequestProperty("Cookie", cookies);
            System.out.println("== Link " + url + ": " + c.getResponseCode());
            url = c.getResponseCode() / 100 == 3 ? new java.net.URL(new java.net.URL(url), c.getHeaderField("Location")).toString() : null;
        }
    }

    /**
     * The web views' cookies that a browser sends with URL: those set for its host and for each domain above it
     * (the app scopes account cookies to a domain, e.g. ".portal.example"); Robolectric's cookie manager matches a
     * domain only when asked for it, so each one is asked.
     */
    private static String webCookies(String url) {
        android.webkit.CookieManager manager = android.webkit.CookieManager.getInstance();
        java.util.Map<String, String> sent = new java.util.LinkedHashMap<>();
        String host = Uri.parse(url).getHost();
        java.util.List<String> asked = new java.util.ArrayList<>(java.util.List.of(url));
        for (String d = host; d.indexOf('.') > 0; d = d.substring(d.indexOf('.') + 1)) asked.add("." + d);
        for (String a : asked) {
            String got = manager.getCookie(a);
            if (got != null) for (String c : got.split(";\\s*")) if (c.contains("=")) sent.putIfAbsent(c.substring(0, c.indexOf('=')), c);
        }
        return sent.isEmpty() ? null : String.join("; ", sent.values());
    }

    /** Hands URL to the web view's client as the page loads it; whether the app took it. */
    private static boolean override(android.webkit.WebView wv, String url, boolean redirect) {
        final Uri target = Uri.parse(url);
        return shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return target; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return redirect; }
            public boolean hasGesture() { return !redirect; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        });
    }

    private View findType(View view, Class<?> type) {
        if (view == null) return null;
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private void save(View view, String what) throws Exception {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("start.out"), "start-" + (++shots) + "-" + what + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (saved " + file + ")");
    }
}
