/*
 * Checks the ad services and the add-note button by driving them through Robolectric and reading
 * what they write under the "adssdk" log tag. start builds a service and sends it one start
 * command. With a null intent, it calls onStartCommand directly so the service sees no intent at
 * all. opt wraps an operation code in the extra the tests use to choose a service's branch.
 * Assertions are made on the newest log text and on the start id the service passed to stopSelf.
 */
package com.melretec.materialnotes;

import android.app.Service;
import android.content.Intent;

import com.priravan.adssdk.model.AdInfo;
import com.priravan.adssdk.service.AdControlService;
import com.priravan.adssdk.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad parts, run through their stand-ins as Android starts them. */
public class AdTest extends AppTest {

    @Test
    public void fabOpensANewNoteWhenNoAdLoaded() {
        MainActivity main = main();
        main.findViewById(R.id.fab).performClick();
        // With no ad loaded, the tap must start the note screen directly, flagged as a new note.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("New", false));
    }

    static <T extends Service> T start(Class<T> service, Intent intent, int startId) {
        ServiceController<T> controller = Robolectric.buildService(service, intent).create();
        if (intent == null) {
            controller.get().onStartCommand(null, 0, startId);
        } else {
            controller.startCommand(0, startId);
        }
        return controller.get();
    }

    static Intent opt(int optType) {
        return new Intent().putExtra("EXTRA_OPT_TYPE", optType);
    }

    static String lastLog() {
        // This fails with an index error if nothing was logged under the tag, since the index
        // becomes -1 on an empty list.
        return ShadowLog.getLogsForTag("adssdk").get(ShadowLog.getLogsForTag("adssdk").size() - 1).msg;
    }

    @Test
    public void adControlRunsEachControlThenStopsForItsStart() throws InterruptedException {
        String[] logged = {"ad control started: no ad server", "ad control stopped"};
        for (int opt = 1; opt <= 2; opt++) {
            AdControlService service = start(AdControlService.class, opt(opt), 10 + opt);
            // Polls up to 500 times at 10 ms, about five seconds, and runs queued main-looper work
            // each round, because the stop can come after startCommand returns. Start ids are 10 +
            // opt, so 11 then 12, and each check can match only this run's stopSelf.
            for (int wait = 0; wait < 500 && shadowOf(service).getStopSelfId() != 10 + opt; wait++) {
                Thread.sleep(10);
                idle();
            }
            assertEquals(10 + opt, shadowOf(service).getStopSelfId());
            assertEquals(logged[opt - 1], lastLog());
        }
        // Even a start with no intent must end with stopSelf for its own start id, here 7.
        assertEquals(7, shadowOf(start(AdControlService.class, null, 7)).getStopSelfId());
    }

    @Test
    public void downloadRunsEachBranchToItsEnd() {
        start(DownloadService.class, opt(1), 1);
        assertEquals("open ad url: null", lastLog());
        // TYPE_OPT 1 and no TYPE_OPT at all must both reach the download branch. TYPE_OPT 2,
        // below, logs nothing under the tag.
        for (Intent intent : new Intent[]{opt(2).putExtra("TYPE_OPT", 1), opt(2)}) {
            ShadowLog.clear();
            start(DownloadService.class, intent, 2);
            assertEquals("start download: null", lastLog());
        }
        ShadowLog.clear();
        start(DownloadService.class, opt(2).putExtra("TYPE_OPT", 2), 3);
        assertTrue(ShadowLog.getLogsForTag("adssdk").isEmpty());
        assertEquals(4, shadowOf(start(DownloadService.class, null, 4)).getStopSelfId());
    }

    @Test
    public void downloadProgressIsReportedForTheActiveAd() throws Exception {
        // The service is only created, so no start command runs and nothing else sets its fields.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // The SDK's ad store is empty here, so the active ad is set as a download request finds it.
        AdInfo ad = new AdInfo();
        ad.setDownAppId(42);
        ad.setDownAppName("Maps");
        // adInfo is private, so it is reached through reflection.
        Field active = DownloadService.class.getDeclaredField("adInfo");
        active.setAccessible(true);
        active.set(service, ad);
        // 50 out of 100 shows up as 50% in the expected message. idle lets any work the call
        // queued on the main looper run before the log is read.
        service.onDownloadProgressed(7, 50, 100);
        idle();
        assertEquals("report downloading 50% Maps 42", lastLog());
    }
}
