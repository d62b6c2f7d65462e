/*
 * Base of the lists tab's paged lists. A subclass supplies the layout, the adapter and the page
 * flow, and onViewCreated wires them into the RecyclerView. Because the view model belongs to the
 * parent fragment, sibling lists share one ListsTabViewModel and its scroll events.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * One list of the lists tab (DownloadsListFragment, TorrentsListFragment): the rows of its pages,
 * its select-all switch (CheckedChangeListener [selectAllKind]) and its way back to the top
 * (CallbackRouter [scrollCase]).
 */
abstract class TransferListFragment(
    private val layout: Int,
    private val selectAllKind: Int,
    private val scrollCase: Int,
) : Fragment(), ListOwner {
    /** Null while the list has no view. */
    @JvmField
    var binding: RecyclerBinding? = null

    /**
     * requireParentFragment throws IllegalStateException if this fragment has no parent when the
     * view model is first read.
     */
    protected val viewModel: ListsTabViewModel by viewModels(ownerProducer = { requireParentFragment() })

    protected abstract fun newAdapter(): TransferListAdapter

    protected abstract fun pages(): Flow<PagingData<Any>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerBinding.inflate(inflater, container, layout).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = newAdapter()
        // The selection and the adapter hold each other, and both are made afresh each time the
        // view is created.
        val selection = SelectionHolder()
        selection.adapter = adapter
        adapter.selection = selection
        binding!!.recyclerView.adapter = adapter
        binding!!.selectAll.setOnCheckedChangeListener(CheckedChangeListener(selection, selectAllKind, adapter))
        viewModel.scrollEvents.observe(viewLifecycleOwner, Observer(CallbackRouter(scrollCase, this)::invoke))
        // collectLatest cancels a submitData that is still running when a newer PagingData
        // arrives. The collection stops with the view's lifecycle, not the fragment's.
        viewLifecycleOwner.lifecycleScope.launch { pages().collectLatest(adapter::submitData) }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
