/*
 * Callbacks a list screen exposes for appending items and showing load states.
 */
package xl.bride.base;

import java.util.List;

public interface IRecyclerView <T>{

    void updateContentList(final List<T> list);

    void showNetworkError();

    void showNoMoreData();

    void showLoadMoreError();
}
