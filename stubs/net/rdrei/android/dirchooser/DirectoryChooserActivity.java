/*
 * Browses folders from the "start_dir" extra, sorted by name with ".." first, and Select returns
 * result code 1 with the current path in "selected_dir"; unlike the library's chooser, it has no
 * button for making a new folder.
 */
package net.rdrei.android.dirchooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the directory chooser library, whose served build needs appcompat, which no
 * registry serves. It lists the folders of "start_dir", goes into one on a tap and up through
 * "..", and Select returns result 1 with "selected_dir".
 */
public class DirectoryChooserActivity extends Activity {
	private File mDir;
	private TextView mPath;
	private ArrayAdapter<String> mFolders;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mPath = new TextView(this);
		layout.addView(mPath);

		Button select = new Button(this);
		select.setText("Select");
		select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(1, new Intent().putExtra("selected_dir", mDir.getPath()));
				finish();
			}
		});
		layout.addView(select);

		ListView list = new ListView(this);
		mFolders = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(mFolders);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = mFolders.getItem(position);
				show(name.equals("..") ? mDir.getParentFile() : new File(mDir, name));
			}
		});
		layout.addView(list);
		setContentView(layout);

		show(new File(getIntent().getStringExtra("start_dir")));
	}

	private void show(File dir) {
		mDir = dir;
		mPath.setText(dir.getPath());
		mFolders.clear();
		if (dir.getParentFile() != null) {
			mFolders.add("..");
		}
		String[] names = dir.list();
		if (names != null) {
			Arrays.sort(names);
			for (String name : names) {
				if (new File(dir, name).isDirectory()) {
					mFolders.add(name);
				}
			}
		}
	}
}
