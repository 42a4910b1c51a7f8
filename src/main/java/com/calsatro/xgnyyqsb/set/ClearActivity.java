/*
 * Shows a cache-clearing screen whose button asks for confirmation and then deletes the contents
 * of the app's internal files directory on a background thread. initLayout inflates the binding
 * that onCreate, initStatusBar and bindListeners all read, so it has to run before them. On
 * confirm, a loading dialog is shown and a new thread walks the files directory through
 * deleteRecursively. That same thread dismisses the dialog when the walk ends.
 */
package com.calsatro.xgnyyqsb.set;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.calsatro.xgnyyqsb.BaseActivity;

import app.toast.MessageDialog;

import ui.ActivityNavigator;

import java.io.File;

import app.ui.binding.NestedLayoutBinding;

public class ClearActivity extends BaseActivity {

    public NestedLayoutBinding binding;


    /**
     * Walks the tree depth first and deletes each regular file it finds. The directories
     * themselves, including fileOrDirectory, are not removed, so an emptied tree still keeps its
     * folders. The result of File.delete is ignored, so a file that cannot be removed is passed
     * over without notice.
     */
    public void deleteRecursively(File fileOrDirectory) {
        File[] allContents = fileOrDirectory.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, so such a
        // call does nothing.
        if (allContents != null) {
            for (File file : allContents) {
                // 打印所在目录的名称
                System.out.println(fileOrDirectory.getName());
                // 判断是否是文件夹 是则递归删除
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    file.delete();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When checkAuthorized returns false, the title is left unset.
        if (!checkAuthorized()) return;
        binding.nestedBinding.titleText.setText("清除缓存");
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ActivityNavigator.setupNavigation(this, binding.nestedBinding.navContainer);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        binding.nestedBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 显示确认对话框
                MessageDialog.createWithCancel(ClearActivity.this,
                        "缓存的存在将为您节省流量，确定要清空吗？",
                        null,
                        null,
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 创建一个没有消息内容的对话框
                                final Dialog loadingDialog = showLoadingDialog("", true, null);
                                // The deletion runs off the UI thread so that walking a large
                                // files directory does not block the screen. The loading dialog
                                // stays up until this thread finishes.
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        File rootDir = getApplicationContext().getFilesDir();
                                        deleteRecursively(rootDir);
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                });
                                thread.start();

                            }
                        },
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        false,
                        false)
                        .show();
            }
        });

    }

    @Override
    public void initLayout() {
        super.initLayout();
        // binding is assigned only here, and the other lifecycle methods dereference it.
        binding = NestedLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

}
