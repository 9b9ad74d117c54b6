/*
 * Carries one search result: name, length, seed and request counts, hashes, string timestamps, an
 * int category and an optional array of nested files entries. It can be built empty, from five
 * core values or from a name alone. It is Parcelable so it can be passed between Android
 * components, which means writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order. The nested files class is itself Parcelable and travels as a Parcelable
 * array inside the outer object.
 */
package com.torsarix.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResultEntity implements Parcelable{
    /**
     * Fields are public and are also read directly, as SearchResultAdapter does with files_num, so
     * renaming one affects those readers too.
     */
    public String comment;
    public files[] files;
    public boolean maybe_fake;
    /**
     * Set on its own; nothing here computes it from files.length.
     */
    public int files_num;
    public long id;
    public int category;
    public String data_hash;
    public boolean classified;
    public int seeds;
    public String source_ip;

    /**
     * Kept as an unparsed string; SearchResultAdapter hands it to Common.formatRelativeDate for
     * display.
     */
    public String create_time;
    public String info_hash;

    public String creator;
    public String name;
    public String extension;

    public long length;
    public long requests;
    public String last_seen;

    /**
     * Leaves every field null, 0 or false.
     */
    public SearchResultEntity() {
    }

    /**
     * Sets only these five fields; files stays null, so SearchResultAdapter shows an empty file
     * count for such an entry.
     */
    public SearchResultEntity(long length, long requests, String name, String create_time, String info_hash) {
        this.length = length;
        this.requests = requests;
        this.name = name;
        this.create_time = create_time;
        this.info_hash = info_hash;
    }

    /**
     * Name-only entry; every other field keeps its default.
     */
    public SearchResultEntity(String s) {
        this.name=s;
    }



    public int getCategory() {
        return category;
    }

    public String getComment() {
        return comment;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCreator() {
        return creator;
    }

    public String getData_hash() {
        return data_hash;
    }

    public String getExtension() {
        return extension;
    }

    public files[] getFiles() {
        return files;
    }

    public long getId() {
        return id;
    }

    public String getInfo_hash() {
        return info_hash;
    }

    public String getLast_seen() {
        return last_seen;
    }

    public long getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public long getRequests() {
        return requests;
    }

    public int getSeeds() {
        return seeds;
    }

    public String getSource_ip() {
        return source_ip;
    }

    public boolean isClassified() {
        return classified;
    }

    public boolean isMaybe_fake() {
        return maybe_fake;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setClassified(boolean classified) {
        this.classified = classified;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setData_hash(String data_hash) {
        this.data_hash = data_hash;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFiles(files[] files) {
        this.files = files;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInfo_hash(String info_hash) {
        this.info_hash = info_hash;
    }

    public void setLast_seen(String last_seen) {
        this.last_seen = last_seen;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setMaybe_fake(boolean maybe_fake) {
        this.maybe_fake = maybe_fake;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequests(long requests) {
        this.requests = requests;
    }

    public void setSeeds(int seeds) {
        this.seeds = seeds;
    }

    public void setSource_ip(String source_ip) {
        this.source_ip = source_ip;
    }

    @Override
    public String toString() {
        return "SearchResultEntity{" +
                "comment='" + comment + '\'' +
                ", files=" + files +
                ", files_num=" + files_num +
                ", creator='" + creator + '\'' +
                ", info_hash='" + info_hash + '\'' +
                ", create_time='" + create_time + '\'' +
                ", maybe_fake=" + maybe_fake +
                ", id=" + id +
                ", category='" + category + '\'' +
                ", data_hash='" + data_hash + '\'' +
                ", name='" + name + '\'' +
                ", extension='" + extension + '\'' +
                ", classified=" + classified +
                ", source_ip='" + source_ip + '\'' +
                ", length=" + length +
                ", requests=" + requests +
                ", last_seen='" + last_seen + '\'' +
                '}';
    }

    /**
     * Reads in the same order writeToParcel writes: comment, files, files_num, creator, info_hash,
     * create_time, maybe_fake, id, category, data_hash, name, extension, classified, seeds,
     * source_ip, length, requests, last_seen. Adding or moving a field in one method but not the
     * other shifts every later read.
     */
    protected SearchResultEntity(Parcel in) {
        comment = in.readString();
        // Uses the files class loader so the nested entries can be rebuilt; a null array written
        // by writeParcelableArray comes back null, and files then stays null.
        Parcelable[] tmp = in.readParcelableArray(files.class.getClassLoader());
        if (tmp != null) {
            // The read returns Parcelable[], not files[], so each element is cast into a new typed
            // array.
            files = new files[tmp.length];
            for (int i = 0; i < tmp.length; i++) {
                files[i] = (files) tmp[i];
            }
        }
        files_num = in.readInt();
        creator = in.readString();
        info_hash = in.readString();
        create_time = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, matching writeToParcel.
        maybe_fake = in.readByte() != 0;
        id = in.readLong();
        category = in.readInt();
        data_hash = in.readString();
        name = in.readString();
        extension = in.readString();
        classified = in.readByte() != 0;
        seeds = in.readInt();
        source_ip = in.readString();
        length = in.readLong();
        requests = in.readLong();
        last_seen = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android calls createFromParcel to rebuild an entity and
     * newArray to allocate arrays of them.
     */
    public static final Creator<SearchResultEntity> CREATOR = new Creator<SearchResultEntity>() {
        @Override
        public SearchResultEntity createFromParcel(Parcel in) {
            return new SearchResultEntity(in);
        }

        @Override
        public SearchResultEntity[] newArray(int size) {
            return new SearchResultEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(comment);
        // A null files array is written as a null array, which the Parcel constructor detects.
        dest.writeParcelableArray(files, flags);
        dest.writeInt(files_num);
        dest.writeString(creator);
        dest.writeString(info_hash);
        dest.writeString(create_time);
        dest.writeByte((byte) (maybe_fake ? 1 : 0));
        dest.writeLong(id);
        dest.writeInt(category);
        dest.writeString(data_hash);
        dest.writeString(name);
        dest.writeString(extension);
        dest.writeByte((byte) (classified ? 1 : 0));
        dest.writeInt(seeds);
        dest.writeString(source_ip);
        dest.writeLong(length);
        dest.writeLong(requests);
        dest.writeString(last_seen);
    }


    /**
     * One file entry of a result, with a path string and a long length; its parcel form is path
     * then length, and both its constructor and writeToParcel keep that order.
     */
    public static class files implements Parcelable {
        String path;
        long length;

        public files() {
        }

        protected files(Parcel in) {
            path = in.readString();
            length = in.readLong();
        }

        public static final Creator<files> CREATOR = new Creator<files>() {
            @Override
            public files createFromParcel(Parcel in) {
                return new files(in);
            }

            @Override
            public files[] newArray(int size) {
                return new files[size];
            }
        };

        public long getLength() {
            return length;
        }

        public String getPath() {
            return path;
        }

        public void setLength(long length) {
            this.length = length;
        }

        public void setPath(String path) {
            this.path = path;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeLong(length);
        }
    }
}
