/*
 * Turns a layout resource id plus an inflated view into the binding object for that layout. A
 * static table maps each of 37 R.layout ids to an internal number from 1 to 37. b() switches on
 * that number, checks the view's plain tag against the expected layout tag string, and constructs
 * the matching binding class, picking a landscape class for two layouts. c(), the multi-view
 * entry, does the same lookup and tag check but returns null on every path. a() returns one
 * further mapper from the androidx base adapters package, and this class only reads the table
 * after class initialization.
 */
package com.github.drabetra.unchained;

import databinding.ActivityMainBindingImpl;
import databinding.DialogDownloadItemBindingImpl;
import databinding.DialogTorrentItemBindingImpl;
import databinding.FragmentAuthenticationBindingImpl;
import databinding.FragmentDownloadDetailsBindingImpl;
import databinding.FragmentDownloadsListBindingImpl;
import databinding.FragmentDownloadsListBindingLandImpl;
import databinding.FragmentFolderListBindingImpl;
import databinding.FragmentRemoteDeviceBindingImpl;
import databinding.FragmentRemoteDeviceListBindingImpl;
import databinding.FragmentRemoteServiceBindingImpl;
import databinding.FragmentRepositoryBindingImpl;
import databinding.FragmentSearchBindingImpl;
import databinding.FragmentSearchItemBindingImpl;
import databinding.FragmentSearchPluginsTabBindingImpl;
import databinding.FragmentStartBindingImpl;
import databinding.FragmentTabListsBindingImpl;
import databinding.FragmentTorrentDetailsBindingImpl;
import databinding.FragmentTorrentProcessingBindingImpl;
import databinding.FragmentTorrentsListBindingImpl;
import databinding.FragmentTorrentsListBindingLandImpl;
import databinding.FragmentUserProfileBindingImpl;
import databinding.ItemAlternativeDownloadBindingImpl;
import databinding.ItemListDownloadBindingImpl;
import databinding.ItemListKodiDeviceBindingImpl;
import databinding.ItemListLinkBindingImpl;
import databinding.ItemListRemoteDeviceBindingImpl;
import databinding.ItemListRemoteServiceBindingImpl;
import databinding.ItemListSearchBindingImpl;
import databinding.ItemListServicePickerBindingImpl;
import databinding.ItemListTorrentBindingImpl;
import databinding.ItemListTorrentDirectoryBindingImpl;
import databinding.ItemListTorrentFileBindingImpl;
import databinding.ItemListTorrentSelectionDirectoryBindingImpl;
import databinding.ItemListTorrentSelectionFileBindingImpl;
import databinding.ItemPluginRepositoryPluginBindingImpl;
import databinding.ItemPluginRepositoryRepoBindingImpl;
import databinding.ItemThemeListBindingImpl;
import databinding.NewDownloadFragmentBindingImpl;

import Z.a_2;
import Z.d_2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import util.StringUtil;

/**
 * Subclass of a_2 whose three overrides a(), b() and c() answer for this app's own layouts; any
 * layout id missing from the lookup table makes b() and c() return null.
 */
public class DataBinderMapperImpl extends a_2 {
  /**
   * Internal layout numbers run from 1 to 37 with no gaps and no zero. SparseIntArray.get returns
   * 0 for a missing key, and b() and c() treat any value that is not positive as an unknown
   * layout. Each constant is also a case label in b(), so a new layout needs a fresh number here,
   * a put in the static block and a matching case.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_DIALOGDOWNLOADITEM = 2;

  private static final int LAYOUT_DIALOGTORRENTITEM = 3;

  private static final int LAYOUT_FRAGMENTAUTHENTICATION = 4;

  private static final int LAYOUT_FRAGMENTDOWNLOADDETAILS = 5;

  /**
   * One number serves both the portrait and landscape forms of fragment_downloads_list; b() tells
   * them apart by tag, not by layout id.
   */
  private static final int LAYOUT_FRAGMENTDOWNLOADSLIST = 6;

  private static final int LAYOUT_FRAGMENTFOLDERLIST = 7;

  private static final int LAYOUT_FRAGMENTREMOTEDEVICE = 8;

  private static final int LAYOUT_FRAGMENTREMOTEDEVICELIST = 9;

  private static final int LAYOUT_FRAGMENTREMOTESERVICE = 10;

  private static final int LAYOUT_FRAGMENTREPOSITORY = 11;

  private static final int LAYOUT_FRAGMENTSEARCH = 12;

  private static final int LAYOUT_FRAGMENTSEARCHITEM = 13;

  private static final int LAYOUT_FRAGMENTSEARCHPLUGINSTAB = 14;

  private static final int LAYOUT_FRAGMENTSTART = 15;

  private static final int LAYOUT_FRAGMENTTABLISTS = 16;

  private static final int LAYOUT_FRAGMENTTORRENTDETAILS = 17;

  private static final int LAYOUT_FRAGMENTTORRENTPROCESSING = 18;

  private static final int LAYOUT_FRAGMENTTORRENTSLIST = 19;

  private static final int LAYOUT_FRAGMENTUSERPROFILE = 20;

  private static final int LAYOUT_ITEMALTERNATIVEDOWNLOAD = 21;

  private static final int LAYOUT_ITEMLISTDOWNLOAD = 22;

  private static final int LAYOUT_ITEMLISTKODIDEVICE = 23;

  private static final int LAYOUT_ITEMLISTLINK = 24;

  private static final int LAYOUT_ITEMLISTREMOTEDEVICE = 25;

  private static final int LAYOUT_ITEMLISTREMOTESERVICE = 26;

  private static final int LAYOUT_ITEMLISTSEARCH = 27;

  private static final int LAYOUT_ITEMLISTSERVICEPICKER = 28;

  private static final int LAYOUT_ITEMLISTTORRENT = 29;

  private static final int LAYOUT_ITEMLISTTORRENTDIRECTORY = 30;

  /**
   * The only layout whose binding b() assembles inline instead of passing the view to a
   * one-argument constructor.
   */
  private static final int LAYOUT_ITEMLISTTORRENTFILE = 31;

  private static final int LAYOUT_ITEMLISTTORRENTSELECTIONDIRECTORY = 32;

  private static final int LAYOUT_ITEMLISTTORRENTSELECTIONFILE = 33;

  private static final int LAYOUT_ITEMPLUGINREPOSITORYPLUGIN = 34;

  private static final int LAYOUT_ITEMPLUGINREPOSITORYREPO = 35;

  private static final int LAYOUT_ITEMTHEMELIST = 36;

  private static final int LAYOUT_NEWDOWNLOADFRAGMENT = 37;

  /**
   * Keyed by R.layout id and valued by the internal numbers above. The initial capacity of 37
   * matches the 37 puts in the static block, so filling it needs no growth. The field is public,
   * static and mutable, and both b() and c() read it.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(37);

  static {
    // Runs once when the class is initialized, before any call to b() or c() can read the table.
    // If two R.layout ids were equal, the later put would overwrite the earlier one, and the first
    // layout would never reach its case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_download_item, LAYOUT_DIALOGDOWNLOADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_torrent_item, LAYOUT_DIALOGTORRENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_authentication, LAYOUT_FRAGMENTAUTHENTICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_download_details, LAYOUT_FRAGMENTDOWNLOADDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_downloads_list, LAYOUT_FRAGMENTDOWNLOADSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_folder_list, LAYOUT_FRAGMENTFOLDERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_remote_device, LAYOUT_FRAGMENTREMOTEDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_remote_device_list, LAYOUT_FRAGMENTREMOTEDEVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_remote_service, LAYOUT_FRAGMENTREMOTESERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_repository, LAYOUT_FRAGMENTREPOSITORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_item, LAYOUT_FRAGMENTSEARCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_plugins_tab, LAYOUT_FRAGMENTSEARCHPLUGINSTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_start, LAYOUT_FRAGMENTSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_lists, LAYOUT_FRAGMENTTABLISTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_torrent_details, LAYOUT_FRAGMENTTORRENTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_torrent_processing, LAYOUT_FRAGMENTTORRENTPROCESSING);
    // Only one entry for fragment_torrents_list, as for fragment_downloads_list above. Android
    // gives one R.layout id to all qualified variants of a layout, so the landscape form reaches
    // the same case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_torrents_list, LAYOUT_FRAGMENTTORRENTSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_profile, LAYOUT_FRAGMENTUSERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_alternative_download, LAYOUT_ITEMALTERNATIVEDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_download, LAYOUT_ITEMLISTDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_kodi_device, LAYOUT_ITEMLISTKODIDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_link, LAYOUT_ITEMLISTLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_remote_device, LAYOUT_ITEMLISTREMOTEDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_remote_service, LAYOUT_ITEMLISTREMOTESERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_search, LAYOUT_ITEMLISTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_service_picker, LAYOUT_ITEMLISTSERVICEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_torrent, LAYOUT_ITEMLISTTORRENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_torrent_directory, LAYOUT_ITEMLISTTORRENTDIRECTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_torrent_file, LAYOUT_ITEMLISTTORRENTFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_torrent_selection_directory, LAYOUT_ITEMLISTTORRENTSELECTIONDIRECTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_torrent_selection_file, LAYOUT_ITEMLISTTORRENTSELECTIONFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plugin_repository_plugin, LAYOUT_ITEMPLUGINREPOSITORYPLUGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plugin_repository_repo, LAYOUT_ITEMPLUGINREPOSITORYREPO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_theme_list, LAYOUT_ITEMTHEMELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_download_fragment, LAYOUT_NEWDOWNLOADFRAGMENT);
  }

  /**
   * Returns a fresh list on each call holding exactly one other mapper, the androidx base adapters
   * mapper. It is written fully qualified because it shares this class's simple name, and the
   * capacity of 1 matches that single element.
   */
  @Override
  public final List<a_2> a() {
    ArrayList<a_2> result = new ArrayList<a_2>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves the binding for one root view. For example, R.layout.item_list_link looks up to 24,
   * the tag must then equal layout/item_list_link_0, and an ItemListLinkBindingImpl comes back. An
   * id absent from the table looks up to 0, and null is returned without reading the tag.
   */
  @Override
  public final d_2 b(View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the id is not in the table, so the switch is skipped and views of other layouts
    // are never checked for a tag.
    if(localizedLayoutId > 0) {
      // The plain tag is read only once the layout is known. A null tag throws before any case
      // runs, so no case needs its own null test.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag to a fixed string with the literal on the left, so a tag that
      // is not a String just fails equals and reaches the IllegalArgumentException. Numbers 1 to
      // 37 each have a case; a positive number outside that range would fall out of the switch and
      // return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // Tag strings follow the pattern layout/ plus the layout name plus _0, and the
          // layout-land prefix marks the two landscape variants.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(view);
          }
          // The exception message is built by StringUtil.concat from the received tag and a text
          // naming the layout, so the wrong tag appears in the report.
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for activity_main is invalid. Received: "));
        }
        case  LAYOUT_DIALOGDOWNLOADITEM: {
          if ("layout/dialog_download_item_0".equals(tag)) {
            return new DialogDownloadItemBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for dialog_download_item is invalid. Received: "));
        }
        case  LAYOUT_DIALOGTORRENTITEM: {
          if ("layout/dialog_torrent_item_0".equals(tag)) {
            return new DialogTorrentItemBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for dialog_torrent_item is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTAUTHENTICATION: {
          if ("layout/fragment_authentication_0".equals(tag)) {
            return new FragmentAuthenticationBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for fragment_authentication is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTDOWNLOADDETAILS: {
          if ("layout/fragment_download_details_0".equals(tag)) {
            return new FragmentDownloadDetailsBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for fragment_download_details is invalid. Received: "));
        }
        // Two tag strings are accepted here: the layout-land prefix yields the landscape binding
        // class and the plain layout prefix the portrait one. Each test is an exact match, so
        // their order does not change the result; the fragment_torrents_list case tests them in
        // the other order with the same effect.
        case  LAYOUT_FRAGMENTDOWNLOADSLIST: {
          if ("layout-land/fragment_downloads_list_0".equals(tag)) {
            return new FragmentDownloadsListBindingLandImpl(view);
          }
          if ("layout/fragment_downloads_list_0".equals(tag)) {
            return new FragmentDownloadsListBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for fragment_downloads_list is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTFOLDERLIST: {
          if ("layout/fragment_folder_list_0".equals(tag)) {
            return new FragmentFolderListBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for fragment_folder_list is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTREMOTEDEVICE: {
          if ("layout/fragment_remote_device_0".equals(tag)) {
            return new FragmentRemoteDeviceBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for fragment_remote_device is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTREMOTEDEVICELIST: {
          if ("layout/fragment_remote_device_list_0".equals(tag)) {
            return new FragmentRemoteDeviceListBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for fragment_remote_device_list is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTREMOTESERVICE: {
          if ("layout/fragment_remote_service_0".equals(tag)) {
            return new FragmentRemoteServiceBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for fragment_remote_service is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTREPOSITORY: {
          if ("layout/fragment_repository_0".equals(tag)) {
            return new FragmentRepositoryBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for fragment_repository is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for fragment_search is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTSEARCHITEM: {
          if ("layout/fragment_search_item_0".equals(tag)) {
            return new FragmentSearchItemBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for fragment_search_item is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTSEARCHPLUGINSTAB: {
          if ("layout/fragment_search_plugins_tab_0".equals(tag)) {
            return new FragmentSearchPluginsTabBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for fragment_search_plugins_tab is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTSTART: {
          if ("layout/fragment_start_0".equals(tag)) {
            return new FragmentStartBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for fragment_start is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTTABLISTS: {
          if ("layout/fragment_tab_lists_0".equals(tag)) {
            return new FragmentTabListsBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for fragment_tab_lists is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTTORRENTDETAILS: {
          if ("layout/fragment_torrent_details_0".equals(tag)) {
            return new FragmentTorrentDetailsBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for fragment_torrent_details is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTTORRENTPROCESSING: {
          if ("layout/fragment_torrent_processing_0".equals(tag)) {
            return new FragmentTorrentProcessingBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for fragment_torrent_processing is invalid. Received: "));
        }
        // A tag matching neither accepted string, for example one with a different prefix, throws
        // IllegalArgumentException.
        case  LAYOUT_FRAGMENTTORRENTSLIST: {
          if ("layout/fragment_torrents_list_0".equals(tag)) {
            return new FragmentTorrentsListBindingImpl(view);
          }
          if ("layout-land/fragment_torrents_list_0".equals(tag)) {
            return new FragmentTorrentsListBindingLandImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for fragment_torrents_list is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTUSERPROFILE: {
          if ("layout/fragment_user_profile_0".equals(tag)) {
            return new FragmentUserProfileBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for fragment_user_profile is invalid. Received: "));
        }
        case  LAYOUT_ITEMALTERNATIVEDOWNLOAD: {
          if ("layout/item_alternative_download_0".equals(tag)) {
            return new ItemAlternativeDownloadBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for item_alternative_download is invalid. Received: "));
        }
        case  LAYOUT_ITEMLISTDOWNLOAD: {
          if ("layout/item_list_download_0".equals(tag)) {
            return new ItemListDownloadBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for item_list_download is invalid. Received: "));
        }
        case  LAYOUT_ITEMLISTKODIDEVICE: {
          if ("layout/item_list_kodi_device_0".equals(tag)) {
            return new ItemListKodiDeviceBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for item_list_kodi_device is invalid. Received: "));
        }
        case  LAYOUT_ITEMLISTLINK: {
          if ("layout/item_list_link_0".equals(tag)) {
            return new ItemListLinkBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for item_list_link is invalid. Received: "));
        }
        case  LAYOUT_ITEMLISTREMOTEDEVICE: {
          if ("layout/item_list_remote_device_0".equals(tag)) {
            return new ItemListRemoteDeviceBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for item_list_remote_device is invalid. Received: "));
        }
        case  LAYOUT_ITEMLISTREMOTESERVICE: {
          if ("layout/item_list_remote_service_0".equals(tag)) {
            return new ItemListRemoteServiceBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for item_list_remote_service is invalid. Received: "));
        }
        case  LAYOUT_ITEMLISTSEARCH: {
          if ("layout/item_list_search_0".equals(tag)) {
            return new ItemListSearchBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for item_list_search is invalid. Received: "));
        }
        case  LAYOUT_ITEMLISTSERVICEPICKER: {
          if ("layout/item_list_service_picker_0".equals(tag)) {
            return new ItemListServicePickerBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for item_list_service_picker is invalid. Received: "));
        }
        case  LAYOUT_ITEMLISTTORRENT: {
          if ("layout/item_list_torrent_0".equals(tag)) {
            return new ItemListTorrentBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for item_list_torrent is invalid. Received: "));
        }
        case  LAYOUT_ITEMLISTTORRENTDIRECTORY: {
          if ("layout/item_list_torrent_directory_0".equals(tag)) {
            return new ItemListTorrentDirectoryBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for item_list_torrent_directory is invalid. Received: "));
        }
        // Built inline. The elements at indices 0 to 3 returned by d_2.U are cast in order to
        // ConstraintLayout, TextView, TextView and TextView, so a layout whose bound views differ
        // in type or count fails here with ClassCastException or an out-of-range index.
        case  LAYOUT_ITEMLISTTORRENTFILE: {
          if ("layout/item_list_torrent_file_0".equals(tag)) {
            Object[] bindings = d_2.U(view, 4, null);
            ItemListTorrentFileBindingImpl binding = new ItemListTorrentFileBindingImpl(view,
                (ConstraintLayout) bindings[0], (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
            // -1L sets all 64 flag bits while the fields are wired up; it is replaced by 4L,
            // binary 100, before V() is called.
            binding.dirtyFlags = -1L;
            // Each bound view's plain tag is cleared once the binding holds its references.
            // setTag(null) touches only the plain tag, so the keyed tag stored on the root view
            // afterwards is kept even if rootLayout is the root view itself.
            binding.rootLayout.setTag(null);
            binding.firstTextView.setTag(null);
            binding.secondTextView.setTag(null);
            binding.thirdTextView.setTag(null);
            // id under which the binding is stored on its root view
            view.setTag(2131362033, binding);
            // The flag value is written while holding the binding's own monitor, so code that also
            // synchronizes on this binding sees 4L and not the earlier -1L.
            synchronized (binding) {
              binding.dirtyFlags = 4L;
            }
            // V() is the last step before returning, called once the keyed tag and the 4L flags
            // are in place.
            binding.V();
            return binding;
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for item_list_torrent_file is invalid. Received: "));
        }
        case  LAYOUT_ITEMLISTTORRENTSELECTIONDIRECTORY: {
          if ("layout/item_list_torrent_selection_directory_0".equals(tag)) {
            return new ItemListTorrentSelectionDirectoryBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for item_list_torrent_selection_directory is invalid. Received: "));
        }
        case  LAYOUT_ITEMLISTTORRENTSELECTIONFILE: {
          if ("layout/item_list_torrent_selection_file_0".equals(tag)) {
            return new ItemListTorrentSelectionFileBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for item_list_torrent_selection_file is invalid. Received: "));
        }
        case  LAYOUT_ITEMPLUGINREPOSITORYPLUGIN: {
          if ("layout/item_plugin_repository_plugin_0".equals(tag)) {
            return new ItemPluginRepositoryPluginBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for item_plugin_repository_plugin is invalid. Received: "));
        }
        case  LAYOUT_ITEMPLUGINREPOSITORYREPO: {
          if ("layout/item_plugin_repository_repo_0".equals(tag)) {
            return new ItemPluginRepositoryRepoBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for item_plugin_repository_repo is invalid. Received: "));
        }
        case  LAYOUT_ITEMTHEMELIST: {
          if ("layout/item_theme_list_0".equals(tag)) {
            return new ItemThemeListBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for item_theme_list is invalid. Received: "));
        }
        case  LAYOUT_NEWDOWNLOADFRAGMENT: {
          if ("layout/new_download_fragment_0".equals(tag)) {
            return new NewDownloadFragmentBindingImpl(view);
          }
          throw new IllegalArgumentException(StringUtil.concat(tag, "The tag for new_download_fragment is invalid. Received: "));
        }
      }
    }
    // Reached only for an id not in the table or a number without a case; known layouts either
    // return a binding or throw.
    return null;
  }

  /**
   * Multi-view form of b(). An empty array returns null before views[0] is read, so it cannot
   * raise ArrayIndexOutOfBoundsException. Otherwise an unknown id returns null, a known id with an
   * untagged first view throws RuntimeException, and a tagged first view also yields null.
   */
  @Override
  public final d_2 c(View[] views, int layoutId) {
    if(views.length == 0) {
      return null;
    }
    // Tests less than or equal to zero, the same split as b()'s greater-than-zero test written the
    // other way round.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    // Only the first view's tag is checked; tags on the other views in the array are never read.
    if(views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
}
