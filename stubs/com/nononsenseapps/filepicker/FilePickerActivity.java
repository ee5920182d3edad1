// Stand-in for com.nononsenseapps.filepicker.FilePickerActivity (NoNonsense-FilePicker, whose
// support-library build is not served here), written from the app's callers: it lists the start
// path and returns the chosen file or folder as the result's data Uri.
package com.nononsenseapps.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks one file (MODE_FILE) or one folder (MODE_DIR). Tapping a folder opens it, ".." goes up;
 * in file mode tapping a file returns it, in folder mode the select button returns the open
 * folder. Multiple choice and folder creation are not offered.
 */
public class FilePickerActivity extends Activity {

    public static final String EXTRA_START_PATH = "nononsense.intent.START_PATH";
    public static final String EXTRA_MODE = "nononsense.intent.MODE";
    public static final String EXTRA_ALLOW_CREATE_DIR = "nononsense.intent.ALLOW_CREATE_DIR";
    public static final String EXTRA_ALLOW_MULTIPLE = "nononsense.intent.ALLOW_MULTIPLE";

    public static final int MODE_FILE = 0;
    public static final int MODE_DIR = 1;

    private static final String PARENT = "..";

    private int mMode;
    private File mCurrentDir;
    private List<File> mFiles = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMode = getIntent().getIntExtra(EXTRA_MODE, MODE_FILE);
        String startPath = getIntent().getStringExtra(EXTRA_START_PATH);
        if (startPath == null) startPath = Environment.getExternalStorageDirectory().getPath();

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onFileClick(mFiles.get(position));
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        if (mMode == MODE_DIR) {
            Button selectButton = new Button(this);
            selectButton.setText(android.R.string.ok);
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult(mCurrentDir);
                }
            });
            layout.addView(selectButton);
        }
        setContentView(layout);

        showDir(new File(startPath));
    }

    private void onFileClick(File file) {
        if (file.isDirectory()) {
            showDir(file);
        } else if (mMode == MODE_FILE) {
            finishWithResult(file);
        }
    }

    /**
     * Lists the folder: ".." first when it has a parent, then folders, then (in file mode) files,
     * each group by name.
     */
    private void showDir(File dir) {
        mCurrentDir = dir;
        setTitle(dir.getPath());

        mFiles.clear();
        List<String> names = new ArrayList<>();
        File parent = dir.getParentFile();
        if (parent != null) {
            mFiles.add(parent);
            names.add(PARENT);
        }

        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    mFiles.add(child);
                    names.add(child.getName() + "/");
                }
            }
            if (mMode == MODE_FILE) {
                for (File child : children) {
                    if (child.isFile()) {
                        mFiles.add(child);
                        names.add(child.getName());
                    }
                }
            }
        }

        mAdapter.clear();
        mAdapter.addAll(names);
    }

    private void finishWithResult(File file) {
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
