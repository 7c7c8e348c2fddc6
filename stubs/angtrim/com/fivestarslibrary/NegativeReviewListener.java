// Stand-in for the rating dialog library's listener, which no registry here serves: told of a
// rating at or below the upper bound, after a mail to support was opened.
package angtrim.com.fivestarslibrary;

public interface NegativeReviewListener {

    void onNegativeReview(int rating);
}
