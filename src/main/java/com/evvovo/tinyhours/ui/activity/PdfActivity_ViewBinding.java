/*
 * Finds the views of a PDF and CSV export screen in the inflated layout and stores them into
 * fields of the PdfActivity passed in, then clears those fields again when unbind() is called. The
 * activity constructor resolves the views from the window, and the two-argument constructor does
 * the actual lookups, one per field, in a fixed order. The binding and its target share state only
 * through the target reference: unbind() nulls it, so binding and unbinding must happen exactly
 * once each, in that order.
 */
package com.evvovo.tinyhours.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.customView.SwitchView2;

public class PdfActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose view fields are filled in by the constructor; set to null by unbind(), which is
   * how a repeated unbind() is detected.
   */
  private PdfActivity target;

  /**
   * Uses the window's decor view as the root to search, so it must run after the activity has set
   * its content view; before that, the first required id is not found and the lookup throws.
   */
  public PdfActivity_ViewBinding(PdfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns each field directly on the target, so every bound field must be visible to this class
   * from the same package, and each id must exist under source. A lookup that fails stops the
   * constructor partway, leaving earlier fields set and later ones unassigned.
   */
  public PdfActivity_ViewBinding(PdfActivity target, View source) {
    this.target = target;

    // The quoted "field '...'" string only labels the field in the error ButterKnife raises when
    // the id is absent or the view is not of the given class.
    target.xuxian_title = Utils.findRequiredViewAsType(source, R.id.xuxian_title, "field 'xuxian_title'", RelativeLayout.class);
    target.xuxian_genneral = Utils.findRequiredViewAsType(source, R.id.xuxian_genneral, "field 'xuxian_genneral'", LinearLayout.class);
    // The field name and the layout id differ here (chartRv against R.id.rv1); renaming either
    // side means editing this line, because nothing else links them.
    target.chartRv = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'chartRv'", RecyclerView.class);
    // Bound with findRequiredView rather than the typed variant, so rv_layout is held as a plain
    // View and no class check is made on it.
    target.rv_layout = Utils.findRequiredView(source, R.id.rv_layout, "field 'rv_layout'");
    // Another case where the id (pdftext_btn) does not match the field name; the same holds for
    // pdf_layout, csv_layout, title_img, contact_img, note_img, total_img, sort_job_csv and
    // sort_date_csv below.
    target.pdf_export_btn = Utils.findRequiredViewAsType(source, R.id.pdftext_btn, "field 'pdf_export_btn'", RelativeLayout.class);
    target.export_x = Utils.findRequiredViewAsType(source, R.id.export_x, "field 'export_x'", LinearLayout.class);
    target.choose_date_pdf = Utils.findRequiredViewAsType(source, R.id.choose_date_pdf, "field 'choose_date_pdf'", TextView.class);
    target.choose_job_pdf = Utils.findRequiredViewAsType(source, R.id.choose_job_pdf, "field 'choose_job_pdf'", TextView.class);
    target.export_title = Utils.findRequiredViewAsType(source, R.id.export_title, "field 'export_title'", RelativeLayout.class);
    target.export_contact = Utils.findRequiredViewAsType(source, R.id.export_contact, "field 'export_contact'", RelativeLayout.class);
    target.export_documnet = Utils.findRequiredViewAsType(source, R.id.export_documnet, "field 'export_documnet'", RelativeLayout.class);
    target.export_calculator = Utils.findRequiredViewAsType(source, R.id.export_calculator, "field 'export_calculator'", RelativeLayout.class);
    target.pdf_layout = Utils.findRequiredViewAsType(source, R.id.pdf_layouts, "field 'pdf_layout'", LinearLayout.class);
    target.csv_layout = Utils.findRequiredViewAsType(source, R.id.csv_layouts, "field 'csv_layout'", ScrollView.class);
    // The switch is the project's own SwitchView2 class, so the view declared under this id must
    // be that class or a subclass, or the typed lookup fails.
    target.export_switch = Utils.findRequiredViewAsType(source, R.id.export_switch, "field 'export_switch'", SwitchView2.class);
    target.xuxian_notes = Utils.findRequiredViewAsType(source, R.id.xuxian_notes, "field 'xuxian_notes'", RelativeLayout.class);
    target.xuxian_total = Utils.findRequiredViewAsType(source, R.id.xuxian_total, "field 'xuxian_total'", LinearLayout.class);
    target.title_value = Utils.findRequiredViewAsType(source, R.id.title_value, "field 'title_value'", TextView.class);
    target.myName = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'myName'", TextView.class);
    target.myNum = Utils.findRequiredViewAsType(source, R.id.my_number, "field 'myNum'", TextView.class);
    target.myEmail = Utils.findRequiredViewAsType(source, R.id.my_email, "field 'myEmail'", TextView.class);
    target.notes_view = Utils.findRequiredViewAsType(source, R.id.pdf_notes_content, "field 'notes_view'", TextView.class);
    target.pdf_weekov = Utils.findRequiredViewAsType(source, R.id.pdf_weekov, "field 'pdf_weekov'", TextView.class);
    target.pdf_weekov_value = Utils.findRequiredViewAsType(source, R.id.pdf_weekov_value, "field 'pdf_weekov_value'", TextView.class);
    target.title_img = Utils.findRequiredViewAsType(source, R.id.show_title_img, "field 'title_img'", ImageView.class);
    target.contact_img = Utils.findRequiredViewAsType(source, R.id.show_contact_img, "field 'contact_img'", ImageView.class);
    target.note_img = Utils.findRequiredViewAsType(source, R.id.show_doc_img, "field 'note_img'", ImageView.class);
    target.total_img = Utils.findRequiredViewAsType(source, R.id.show_total_img, "field 'total_img'", ImageView.class);
    target.choose_pdf_layout = Utils.findRequiredViewAsType(source, R.id.choose_pdf_layout, "field 'choose_pdf_layout'", RelativeLayout.class);
    target.pp_titile_text = Utils.findRequiredViewAsType(source, R.id.pp_titile_text, "field 'pp_titile_text'", TextView.class);
    target.pp_con_text = Utils.findRequiredViewAsType(source, R.id.pp_con_text, "field 'pp_con_text'", TextView.class);
    target.pp_docu_text = Utils.findRequiredViewAsType(source, R.id.pp_docu_text, "field 'pp_docu_text'", TextView.class);
    target.pp_ca_text = Utils.findRequiredViewAsType(source, R.id.pp_ca_text, "field 'pp_ca_text'", TextView.class);
    target.choose_date_csv = Utils.findRequiredViewAsType(source, R.id.choose_date_csv, "field 'choose_date_csv'", TextView.class);
    target.choose_job_csv = Utils.findRequiredViewAsType(source, R.id.choose_job_csv, "field 'choose_job_csv'", TextView.class);
    target.sort_job_csv = Utils.findRequiredViewAsType(source, R.id.sortss_job, "field 'sort_job_csv'", RelativeLayout.class);
    target.sort_date_csv = Utils.findRequiredViewAsType(source, R.id.sortss_date, "field 'sort_date_csv'", RelativeLayout.class);
    target.clock_ino_csv = Utils.findRequiredViewAsType(source, R.id.clock_ino_csv, "field 'clock_ino_csv'", RelativeLayout.class);
    target.durs_csv = Utils.findRequiredViewAsType(source, R.id.durs_csv, "field 'durs_csv'", RelativeLayout.class);
    target.breaks_csv = Utils.findRequiredViewAsType(source, R.id.breaks_csv, "field 'breaks_csv'", RelativeLayout.class);
    target.hpurly_rate_csv = Utils.findRequiredViewAsType(source, R.id.hpurly_rate_csv, "field 'hpurly_rate_csv'", RelativeLayout.class);
    target.dailyOt_csv = Utils.findRequiredViewAsType(source, R.id.dailyOt_csv, "field 'dailyOt_csv'", RelativeLayout.class);
    target.earnings_csv = Utils.findRequiredViewAsType(source, R.id.earnings_csv, "field 'earnings_csv'", RelativeLayout.class);
    target.notesses_csv = Utils.findRequiredViewAsType(source, R.id.notesses_csv, "field 'notesses_csv'", RelativeLayout.class);
    // Unlike export_switch, this is a framework Switch, so the two toggles on the screen are bound
    // to different classes.
    target.weeklyot_switch_csv = Utils.findRequiredViewAsType(source, R.id.weeklyot_switch_csv, "field 'weeklyot_switch_csv'", Switch.class);
    target.export_btn_csv = Utils.findRequiredViewAsType(source, R.id.export_btn_csv, "field 'export_btn_csv'", RelativeLayout.class);
    target.choose_csv_layout = Utils.findRequiredViewAsType(source, R.id.choose_csv_layout, "field 'choose_csv_layout'", RelativeLayout.class);
    target.sortss_job_csv_text = Utils.findRequiredViewAsType(source, R.id.sortss_job_csv_text, "field 'sortss_job_csv_text'", TextView.class);
    target.sortss_date_csv_text = Utils.findRequiredViewAsType(source, R.id.sortss_date_csv_text, "field 'sortss_date_csv_text'", TextView.class);
    target.clock_ino_csv_text = Utils.findRequiredViewAsType(source, R.id.clock_ino_csv_text, "field 'clock_ino_csv_text'", TextView.class);
    target.durs_csv_text = Utils.findRequiredViewAsType(source, R.id.durs_csv_text, "field 'durs_csv_text'", TextView.class);
    target.breaks_csv_text = Utils.findRequiredViewAsType(source, R.id.breaks_csv_text, "field 'breaks_csv_text'", TextView.class);
    target.hpurly_rate_csv_text = Utils.findRequiredViewAsType(source, R.id.hpurly_rate_csv_text, "field 'hpurly_rate_csv_text'", TextView.class);
    target.dailyOt_csv_text = Utils.findRequiredViewAsType(source, R.id.dailyOt_csv_text, "field 'dailyOt_csv_text'", TextView.class);
    target.earnings_csv_text = Utils.findRequiredViewAsType(source, R.id.earnings_csv_text, "field 'earnings_csv_text'", TextView.class);
    target.notesses_csv_text = Utils.findRequiredViewAsType(source, R.id.notesses_csv_text, "field 'notesses_csv_text'", TextView.class);
    // The last two lookups use the ll_/tv_ prefixed ids, so both must be present in the same
    // layout as the export views above.
    target.mLayoutEntryDetailColumn = Utils.findRequiredViewAsType(source, R.id.ll_pdf_entry_detail_column, "field 'mLayoutEntryDetailColumn'", LinearLayout.class);
    target.mTextViewEntryDetailColumn = Utils.findRequiredViewAsType(source, R.id.tv_pdf_entry_detail_column, "field 'mTextViewEntryDetailColumn'", TextView.class);
  }

  /**
   * Drops every view reference the constructor assigned, so the activity stops holding its views
   * once this returns.
   */
  @Override
  public void unbind() {
    PdfActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the binding no longer points at
    // the activity even while the field assignments below run.
    this.target = null;

    // Fields are reset in the same order they were bound; any field added to the constructor needs
    // a matching null assignment here.
    target.xuxian_title = null;
    target.xuxian_genneral = null;
    target.chartRv = null;
    target.rv_layout = null;
    target.pdf_export_btn = null;
    target.export_x = null;
    target.choose_date_pdf = null;
    target.choose_job_pdf = null;
    target.export_title = null;
    target.export_contact = null;
    target.export_documnet = null;
    target.export_calculator = null;
    target.pdf_layout = null;
    target.csv_layout = null;
    target.export_switch = null;
    target.xuxian_notes = null;
    target.xuxian_total = null;
    target.title_value = null;
    target.myName = null;
    target.myNum = null;
    target.myEmail = null;
    target.notes_view = null;
    target.pdf_weekov = null;
    target.pdf_weekov_value = null;
    target.title_img = null;
    target.contact_img = null;
    target.note_img = null;
    target.total_img = null;
    target.choose_pdf_layout = null;
    target.pp_titile_text = null;
    target.pp_con_text = null;
    target.pp_docu_text = null;
    target.pp_ca_text = null;
    target.choose_date_csv = null;
    target.choose_job_csv = null;
    target.sort_job_csv = null;
    target.sort_date_csv = null;
    target.clock_ino_csv = null;
    target.durs_csv = null;
    target.breaks_csv = null;
    target.hpurly_rate_csv = null;
    target.dailyOt_csv = null;
    target.earnings_csv = null;
    target.notesses_csv = null;
    target.weeklyot_switch_csv = null;
    target.export_btn_csv = null;
    target.choose_csv_layout = null;
    target.sortss_job_csv_text = null;
    target.sortss_date_csv_text = null;
    target.clock_ino_csv_text = null;
    target.durs_csv_text = null;
    target.breaks_csv_text = null;
    target.hpurly_rate_csv_text = null;
    target.dailyOt_csv_text = null;
    target.earnings_csv_text = null;
    target.notesses_csv_text = null;
    target.mLayoutEntryDetailColumn = null;
    target.mTextViewEntryDetailColumn = null;
  }
}
