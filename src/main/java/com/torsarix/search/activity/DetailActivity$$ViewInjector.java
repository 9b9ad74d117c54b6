/*
 * Binds DetailActivity's view fields and click handlers. inject looks up each view by id in the
 * given source, casts it where the field has a narrower type, and wraps every click handler in a
 * debouncing listener. reset clears the view fields again. DetailActivity calls
 * ButterKnife.inject(this) after setContentView, so every id here must exist in that layout.
 */
package com.torsarix.search.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torsarix.search.R;

/**
 * The type parameter lets the same injector serve DetailActivity and its subclasses. The target
 * fields are assigned directly, so they must not be private.
 */
public class DetailActivity$$ViewInjector<T extends DetailActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is missing from the source, and the quoted description
        // names the field in the message. castView then converts the view to the field's declared
        // type, such as ScrollView, and fails if the layout view is of another class.
        target.scrollView = finder.castView(finder.findRequiredView(source, R.id.sv_content, "field 'scrollView'"), R.id.sv_content, "field 'scrollView'");
        // downloaderView and globalView are plain View fields, so no cast is needed.
        target.downloaderView = finder.findRequiredView(source, R.id.vg_downlaod_utorrent, "field 'downloaderView'");
        target.globalView = finder.findRequiredView(source, R.id.vg_global, "field 'globalView'");
        // keywordEdit is declared as a TextView in the activity, so the cast succeeds for an
        // EditText or any other TextView in the layout.
        target.keywordEdit = finder.castView(finder.findRequiredView(source, R.id.edt_keyword, "field 'keywordEdit'"), R.id.edt_keyword, "field 'keywordEdit'");
        target.nameText = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'nameText'"), R.id.tv_name, "field 'nameText'");
        target.seedText = finder.castView(finder.findRequiredView(source, R.id.tv_tag_seed, "field 'seedText'"), R.id.tv_tag_seed, "field 'seedText'");
        target.filesTagText = finder.castView(finder.findRequiredView(source, R.id.tv_tag_files, "field 'filesTagText'"), R.id.tv_tag_files, "field 'filesTagText'");
        target.ageText = finder.castView(finder.findRequiredView(source, R.id.tv_tag_age, "field 'ageText'"), R.id.tv_tag_age, "field 'ageText'");
        target.sizeText = finder.castView(finder.findRequiredView(source, R.id.tv_tag_size, "field 'sizeText'"), R.id.tv_tag_size, "field 'sizeText'");
        target.magnetText = finder.castView(finder.findRequiredView(source, R.id.tv_magnet, "field 'magnetText'"), R.id.tv_magnet, "field 'magnetText'");
        target.expandIcon = finder.castView(finder.findRequiredView(source, R.id.iv_expand_files, "field 'expandIcon'"), R.id.iv_expand_files, "field 'expandIcon'");
        target.filesCountText = finder.castView(finder.findRequiredView(source, R.id.tv_files_count, "field 'filesCountText'"), R.id.tv_files_count, "field 'filesCountText'");
        target.filesLayout = finder.castView(finder.findRequiredView(source, R.id.lly_files, "field 'filesLayout'"), R.id.lly_files, "field 'filesLayout'");
        ((View) finder.findRequiredView(source, R.id.iv_back, "method 'goBack'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goBack();
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_download, "method 'downloadTorrent'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.downloadTorrent();
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_copy, "method 'copyMagnet'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.copyMagnet();
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_share, "method 'shareResult'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.shareResult();
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_report, "method 'reportResult'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.reportResult();
            }
        });
        ((View) finder.findRequiredView(source, R.id.lly_expand, "method 'toggleFiles'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toggleFiles();
            }
        });
        ((View) finder.findRequiredView(source, R.id.vg_microphone, "method 'startVoiceSearch'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.startVoiceSearch();
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_download_utorrent, "method 'downloadUtorrent'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.downloadUtorrent();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.scrollView = null;
        target.downloaderView = null;
        target.globalView = null;
        target.keywordEdit = null;
        target.nameText = null;
        target.seedText = null;
        target.filesTagText = null;
        target.ageText = null;
        target.sizeText = null;
        target.magnetText = null;
        target.expandIcon = null;
        target.filesCountText = null;
        target.filesLayout = null;
    }
}
