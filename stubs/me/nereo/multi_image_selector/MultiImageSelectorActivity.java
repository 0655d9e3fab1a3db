// Stand-in for the multi-image-selector library (not served here): the smallest working picker. It lists the
// device's images from MediaStore (no camera entry); a tap toggles one (single mode returns it at once), "完成" returns the paths.
package me.nereo.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Shows each image as its file path in a plain text row with a checkbox, unlike the library's
 * picker, which shows thumbnails in a grid with a folder chooser and a camera tile.
 */
public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private final ArrayList<String> paths = new ArrayList<String>();
    private ArrayList<String> result;
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private Button done;
    private int max;
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        // Starts from "default_list"; paths in it that are not listed stay selected.
        result = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (result == null) {
            result = new ArrayList<String>();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(result);
            }
        });
        root.addView(done);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, paths);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (mode == MODE_SINGLE) {
                    ArrayList<String> one = new ArrayList<String>();
                    one.add(path);
                    finishWith(one);
                } else if (result.contains(path)) {
                    result.remove(path);
                } else if (result.size() >= max) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    result.add(path);
                }
                updateDone();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        loadImages();
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        loadImages();
    }

    // Newest first.
    private void loadImages() {
        paths.clear();
        try {
            // Every image row in MediaStore is listed, with no MIME-type or size filter, whereas
            // the library's picker keeps only JPEG and PNG files.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    paths.add(cursor.getString(0));
                }
                cursor.close();
            }
        } catch (SecurityException e) {
            // No permission yet: the list stays empty until it is granted.
        }
        adapter.notifyDataSetChanged();
        listView.clearChoices();
        for (int i = 0; i < paths.size(); i++) {
            listView.setItemChecked(i, result.contains(paths.get(i)));
        }
        updateDone();
    }

    private void updateDone() {
        done.setText("完成(" + result.size() + "/" + max + ")");
    }

    private void finishWith(ArrayList<String> result) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
        finish();
    }
}
