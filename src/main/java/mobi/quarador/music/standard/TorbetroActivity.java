package mobi.quarador.music.standard;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.flipboard.bottomsheet.BottomSheetLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.log.Logger;
import app.ui.pager.FragmentTabAdapter;
import quarador.android.a541.R;

/**
 * The sticker (torbetro) picker: one page of recently shared stickers, one page per sticker pack
 * downloaded under cache/stickers/<artist>/<pack>, and one page of the default articons. Tapping
 * a sticker on a page (StickerFragment) shares it.
 * <p>
 * Started with extra "directShare" naming another app's share activity as "package/activity"
 * (MainActivity, for the STARTARTICONPAGE action), a tapped sticker goes straight to that
 * activity and the app closes afterwards. Extra "stickerFilePath" opens the page of that pack.
 * The pages read the share target and the sheet host from the static fields below.
 */
public class TorbetroActivity extends FragmentActivity {
    public static BottomSheetLayout bottomSheet;
    public static boolean DIRECTSHARE;
    public static boolean DIRECTSHARE_CLOSEAPP;
    public static String DIRECTSHAREPACKAGENAME;
    public static String DIRECTSHAREACTIVENAME;

    public ViewPager pager;
    public FragmentTabAdapter adapter;
    public final List<String> packPaths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottomSheet = new BottomSheetLayout(this);
        View content = getLayoutInflater().inflate(R.layout.articons, bottomSheet, false);
        bottomSheet.setContentView(content);
        setContentView(bottomSheet);

        readDirectShare(getIntent());

        packPaths.clear();
        packPaths.addAll(findPacks(new File(getCacheDir(), "stickers")));
        // Page 0 is the recent stickers, pages 1..n the packs, page n+1 the default articons.
        List<Fragment> pages = new ArrayList<>(Collections.nCopies(packPaths.size() + 2, (Fragment) null));
        adapter = new FragmentTabAdapter(getSupportFragmentManager(), pages, packPaths);
        pager = content.findViewById(R.id.articons_pager);
        pager.setAdapter(adapter);

        String stickerFilePath = getIntent().getStringExtra("stickerFilePath");
        if (!TextUtils.isEmpty(stickerFilePath)) {
            int index = packPaths.indexOf(new File(stickerFilePath).getAbsolutePath());
            if (index >= 0) {
                pager.setCurrentItem(index + 1);
            }
        }
    }

    /**
     * Direct share is on when the extra names a share activity; otherwise the usual share dialog
     * is used.
     */
    public void readDirectShare(Intent intent) {
        ComponentName target = null;
        String directShare = intent.getStringExtra("directShare");
        if (!TextUtils.isEmpty(directShare)) {
            target = ComponentName.unflattenFromString(directShare);
        }
        DIRECTSHARE = target != null;
        DIRECTSHARE_CLOSEAPP = DIRECTSHARE;
        DIRECTSHAREPACKAGENAME = target != null ? target.getPackageName() : null;
        DIRECTSHAREACTIVENAME = target != null ? target.getClassName() : null;
        Logger.FOREST.debug("directShare = " + directShare + ", target = " + target);
    }

    /** The pack folders two levels under root (stickers/<artist>/<pack>), sorted by path. */
    public static List<String> findPacks(File root) {
        List<String> packs = new ArrayList<>();
        File[] artists = root.listFiles();
        if (artists != null) {
            for (File artist : artists) {
                // The default articons folder (StickerPaths.defaultArticonsDir) sits beside the artist folders.
                if (!artist.isDirectory() || artist.getName().equals("default_articons")) {
                    continue;
                }
                File[] artistPacks = artist.listFiles();
                if (artistPacks == null) {
                    continue;
                }
                for (File pack : artistPacks) {
                    if (pack.isDirectory()) {
                        packs.add(pack.getAbsolutePath());
                    }
                }
            }
        }
        Collections.sort(packs);
        return packs;
    }

    @Override
    public void onBackPressed() {
        if (bottomSheet != null && bottomSheet.isSheetShowing()) {
            bottomSheet.dismissSheet();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bottomSheet = null;
        DIRECTSHARE = false;
        DIRECTSHARE_CLOSEAPP = false;
        DIRECTSHAREPACKAGENAME = null;
        DIRECTSHAREACTIVENAME = null;
    }
}
