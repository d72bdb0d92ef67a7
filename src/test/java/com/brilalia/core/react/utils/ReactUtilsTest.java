/*
 * Robolectric tests of the React utility helpers. They cover ProviderUtils' answer for each info
 * key, using a fixed Baidu location, and the picture, video and voice name patterns with their
 * format check. They also cover the parsing of a picture list and of a success code, and
 * ReactAppManager's stack of activities. Each test works on static or singleton state, so each
 * sets that state up itself and clears it when done.
 */
package com.brilalia.core.react.utils;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.brilalia.Constant;
import com.brilalia.MainActivity;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.upload.vo.TaskFileVO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;

/** Provider results, picture names and lists, message fields and the activity stack. */
@RunWith(RobolectricTestRunner.class)
public class ReactUtilsTest {

    @Test
    public void providerGivesDeviceLocationOrBoth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BDLocation location = new BDLocation();
        location.setLatitude(26.57);
        location.setLongitude(106.71);
        // Constant.bdLocation is static and lives for the whole sandbox, so the finally block puts
        // back null for later tests.
        Constant.bdLocation = location;
        try {
            String device = ProviderUtils.getResult(context, "WELVEVIO_DEVICE_INFO");
            assertTrue(device, new JSONObject(device).length() > 0);
            String where = ProviderUtils.getResult(context, "WELVEVIO_LOCATION_INFO");
            assertTrue(where, where.contains("26.57") && where.contains("106.71"));
            JSONObject both = new JSONObject(ProviderUtils.getResult(context, "WELVEVIO_ALL"));
            // The combined answer holds the location answer unchanged as its "location" string,
            // and the device JSON as text under "device".
            assertEquals(where, both.getString("location"));
            assertTrue(both.getString("device").startsWith("{"));
            // The test expects null for an empty key, where "WELVEVIO_ALL" gives both parts.
            assertNull(ProviderUtils.getResult(context, ""));
        } finally {
            Constant.bdLocation = null;
        }
    }

    @Test
    public void pictureNamesAndPictureList() {
        // Names are the given numbers joined by underscores, then 32 uppercase hex digits and an
        // extension that depends on the kind of file.
        assertTrue(PictureNameUtils.getPictureName(1, 20, 3).matches("1_20_3_[0-9A-F]{32}\\.png"));
        assertTrue(PictureNameUtils.getVideoName(1, 20, 3).matches("1_20_3_[0-9A-F]{32}\\.mp4"));
        assertTrue(PictureNameUtils.getVoiceName(1, 20, 3).matches("1_20_3_[0-9A-F]{32}\\.aac"));
        assertTrue(PictureNameUtils.getUploadPictureName(2, 15).matches("2_15_[0-9A-F]{32}\\.png"));
        // With a single number the middle part is empty, which gives two underscores in a row.
        assertTrue(PictureNameUtils.getPictureBugName(4).matches("4__[0-9A-F]{32}\\.png"));
        assertTrue(PictureNameUtils.isAliPictureNameFormat(PictureNameUtils.getPictureName(1, 2, 3), 1, 2, 3));
        // The format check compares each part: "30" does not match 3, so the name is rejected.
        assertFalse(PictureNameUtils.isAliPictureNameFormat("1_2_30_AB.png", 1, 2, 3));
        assertEquals("a/_b.png", PictureNameUtils.getPictureName("a//b.png"));

        // no content: dropped; a non-object item ends the list
        List<TaskFileVO> pictures = ImageTypeUtils.getPictureList(
                "[{\"formId\":1,\"content\":\"a/b.png\"},{\"formId\":2},{\"content\":\"c.png\"},5,{\"content\":\"d.png\"}]");
        // Traced: a/b.png is kept, {formId 2} is dropped, c.png is kept, then 5 stops the walk
        // before d.png, which leaves two items.
        assertEquals(2, pictures.size());
        assertEquals("a/b.png", pictures.get(0).getKey());
        // The local path is the SD photo folder plus the key, with its slash turned into an
        // underscore.
        assertEquals(FileUtils.getSDPath(Constant.PHOTO_MENU) + "a_b.png", pictures.get(0).getFilePath());
        assertEquals("c.png", pictures.get(1).getKey());

        assertTrue(JSONParseUtils.isSuccess("{\"code\":0}"));
        assertFalse(JSONParseUtils.isSuccess("{\"code\":1}"));
        // Success needs a code of 0, and a reply with no code counts as a failure.
        assertFalse(JSONParseUtils.isSuccess("{\"msg\":\"x\"}"));
    }

    @Test
    public void reactAppManagerFinishesFromTheStack() {
        // The manager is a singleton whose stack outlives a single test, so it is emptied first.
        ReactAppManager manager = ReactAppManager.getInstance();
        manager.finishAllActivity();
        Activity[] a = new Activity[5];
        for (int i = 0; i < a.length; i++) {
            // Only index 1 is a MainActivity, and the rest are plain activities; a[4], added last,
            // is the top of the stack.
            a[i] = i == 1 ? Robolectric.buildActivity(MainActivity.class).create().get()
                    : Robolectric.buildActivity(Activity.class).create().get();
            manager.addActivity(a[i]);
        }
        assertSame(a[4], manager.currentActivity());
        // The index counts from the bottom of the stack; 5 is past its end, so the check fails.
        assertTrue(manager.isThatActivity(1, MainActivity.class));
        assertFalse(manager.isThatActivity(5, Activity.class));

        manager.finishActivity(MainActivity.class);
        assertTrue(a[1].isFinishing());
        assertFalse(manager.hasActivity(MainActivity.class));
        manager.finishActivity(Activity.class.getName());   // the earliest plain one: a[0]
        assertTrue(a[0].isFinishing());
        manager.finishIndex(1);                             // [a2, a3, a4]: a3 goes, the top stays
        assertTrue(a[3].isFinishing());
        assertFalse(a[4].isFinishing());
        assertEquals(2, manager.size());
        // With no argument the top activity finishes, which leaves a[2] as the current one.
        manager.finishActivity();
        assertTrue(a[4].isFinishing());
        assertSame(a[2], manager.currentActivity());
        manager.finishAllActivity();
        assertTrue(a[2].isFinishing());
        assertEquals(0, manager.size());
    }
}
