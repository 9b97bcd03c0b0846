/*
 * Adds a list of ballots to a vote option. Hashing and the string form consider only that list,
 * matching its equals.
 */
package com.syvatix.sdk.im.message;

import java.util.List;

public class LTVoteOptionBallots extends LTVoteOption {
    List<LTVoteBallot> ballots;

    public LTVoteOptionBallots() {
    }

    @Override
    public boolean canEqual(Object o) {
        // Overriding this makes a plain LTVoteOption refuse equality with an instance of this
        // class, so equals stays symmetric in both directions.
        return o instanceof LTVoteOptionBallots;
    }

    // Compares only the ballots, not the inherited option fields.
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LTVoteOptionBallots)) {
            return false;
        }
        LTVoteOptionBallots other = (LTVoteOptionBallots) o;
        if (!other.canEqual(this)) {
            return false;
        }
        List<LTVoteBallot> ballots = getBallots();
        List<LTVoteBallot> otherBallots = other.getBallots();
        if (ballots == null ? otherBallots != null : !ballots.equals(otherBallots)) {
            return false;
        }
        return true;
    }

    public List<LTVoteBallot> getBallots() {
        return ballots;
    }

    @Override
    public int hashCode() {
        List<LTVoteBallot> ballots = getBallots();
        // A null list gives 59 + 43 = 102. Inherited fields are left out, so two instances with
        // equal ballots hash alike.
        return 59 + (ballots == null ? 43 : ballots.hashCode());
    }

    public void setBallots(List<LTVoteBallot> ballots) {
        this.ballots = ballots;
    }

    @Override
    public String toString() {
        return "LTVoteOptionBallots(ballots=" + getBallots() + ")";
    }

    /**
     * Only the ballots are set here; inherited fields stay null and count stays 0.
     */
    public LTVoteOptionBallots(List<LTVoteBallot> ballots) {
        this.ballots = ballots;
    }
}
