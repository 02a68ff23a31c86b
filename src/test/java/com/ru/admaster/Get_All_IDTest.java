package com.ru.admaster;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.master.AdConfig;
import status.video.videostatus.jojo.Utils.PlayStoreActivityTest;
import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class Get_All_IDTest {
    @Test
    public void onlineLoadsIdsUpdateAndPromoList() throws Exception {
        WebService.start();
        AdConfig.interstitialAdId = null;
        Get_All_ID.loadIds(RuntimeEnvironment.getApplication(), "status.video.videostatus.jojo");
        PlayStoreActivityTest.waitFor(() -> AdConfig.interstitialAdId != null);
        assertEquals("ca-app-pub-0000000000000000/1000000001", AdConfig.interstitialAdId);
        assertEquals(20, AdConfig.versionCode);
        assertEquals(7, AdConfig.appList.size());
        assertEquals("Photo Slideshow Maker", AdConfig.appList.get(0).title);
        assertEquals("https://www.app-data.example/appdata/images/banner.png", AdConfig.appList.get(0).banner);
    }
}
