/*
 * Report data that an Android Parcel can carry between components: a comment text, a topic id, an
 * optional nested ReportTopic and an optional feature id. The Parcel constructor and writeToParcel
 * must use the same field order, and CREATOR is how the platform rebuilds instances from that
 * stream.
 */
package nl.eldaza.androidlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Report implements Parcelable {

    private String id;
    private String report_topic_id;
    private String content;
    private ReportTopic topic;
    private Integer feature_id;

    public Report() {
    }


    /**
     * Reads in exactly the order writeToParcel writes: id, content, report_topic_id, topic, then
     * the feature id; swapping any two string reads would misassign values without any error.
     */
    protected Report(Parcel in) {
        id = in.readString();
        content = in.readString();
        report_topic_id = in.readString();
        topic = in.readParcelable(ReportTopic.class.getClassLoader());
        // A leading byte tells whether an int follows: feature_id 42 is written as byte 1 then 42,
        // while null is a lone byte 0, so a null Integer survives the trip.
        if (in.readByte() == 0) {
            feature_id = null;
        } else {
            feature_id = in.readInt();
        }
    }

    public static final Creator<Report> CREATOR = new Creator<Report>() {
        @Override
        public Report createFromParcel(Parcel in) {
            return new Report(in);
        }

        @Override
        public Report[] newArray(int size) {
            return new Report[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(report_topic_id);
        dest.writeParcelable(topic, flags);
        if (feature_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(feature_id);
        }
    }

    public void setReport_topic_id(String topic_id) {
        this.report_topic_id = topic_id;
    }

    /**
     * The comment is stored in the content field, which is the second string in the Parcel.
     */
    public void setComment(String comment) {
        this.content = comment;
    }

    public String getComment() {
        return content;
    }

    public String getReport_topic_id() {
        return report_topic_id;
    }

    public void setReport_topic(ReportTopic topic) {
        this.topic = topic;
    }

    public ReportTopic getReport_topic() {
        return topic;
    }

    public void setFeature_id(Integer feature_id) {
        this.feature_id = feature_id;
    }
}
