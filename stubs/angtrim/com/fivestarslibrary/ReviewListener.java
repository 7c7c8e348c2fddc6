// Stand-in for the rating dialog library's listener, which no registry here serves: told of a
// rating above the upper bound, after the store page was opened.
package angtrim.com.fivestarslibrary;

public interface ReviewListener {

    void onReview(int rating);
}
