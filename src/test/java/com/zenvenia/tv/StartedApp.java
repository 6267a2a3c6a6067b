package com.zenvenia.tv;

import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.util.Prefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import box.TvBox;
import portal.PortalServer;

/**
 * The program started as its users start it: the portal stand-in running, the csvc hosts and the
 * update address pointing at it, and the app launched on the TV box. Statics that an earlier test
 * left behind in the same sandbox are cleared first, as a fresh process would have them.
 */
class StartedApp {
    final PortalServer portal;
    final TvBox box;
    final HomeActivity home;

    private StartedApp(PortalServer portal, TvBox box) {
        this.portal = portal;
        this.box = box;
        this.home = (HomeActivity) box.activity;
    }

    /** Starts with the given user code stored as a user who entered it earlier, or none if null. */
    static StartedApp start(String storedUserCode) throws IOException {
        return start(storedUserCode, null);
    }

    /**
     * With a data file, the portal serves it and the box has connected to that portal before, so
     * its address is the stored default host.
     */
    static StartedApp start(String storedUserCode, File dataFile) throws IOException {
        // The box's screen: a 1280x720 TV.
        RuntimeEnvironment.setQualifiers("w1280dp-h720dp-land-mdpi");
        PortalServer portal = dataFile == null ? PortalServer.start(0) : PortalServer.start(0, dataFile);
        System.setProperty("csvc.hosts", portal.baseUrl());
        System.setProperty("update.url", portal.baseUrl() + "/");
        ApiConfig.userCode = "0000000000";
        for (Field field : ContentRepository.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                try {
                    Object value = field.get(null);
                    if (value instanceof Collection) {
                        ((Collection<?>) value).clear();
                    } else if (value instanceof Map) {
                        ((Map<?, ?>) value).clear();
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Prefs holds the preferences of the first test's application until it is cleared.
        ReflectionHelpers.setStaticField(Prefs.class, "preferences", null);
        Prefs.init(RuntimeEnvironment.getApplication());
        if (storedUserCode != null) {
            Prefs.putString("sp_usercode", storedUserCode);
        }
        if (dataFile != null) {
            Prefs.putString("default_connect_ip", portal.baseUrl());
        }
        return new StartedApp(portal, TvBox.launch());
    }

    /** Whether the screen or a toast shows the text. */
    boolean shows(String text) {
        return box.screenText().stream().anyMatch(t -> t.contains(text));
    }

    void stop() {
        portal.stop();
    }
}
