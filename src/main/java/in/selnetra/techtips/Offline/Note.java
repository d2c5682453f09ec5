package in.selnetra.techtips.Offline;

public class Note {  // telling about one note

    //table constants
    static final String TABLE_NAME = "Favorite";
    static final String _ID = "_id"; // names are as per the column and variable names used in Offline database
    static final String SUBJECT = "subject";
    static final String DESC = "description";
    /**
     * id maps to _id, subject_name to subject and sub_code to description. Saved_db_helper queries
     * through these constants, so TABLE_NAME and the column names must match its own.
     */
    private int id;
    private String subject_name,sub_code;


    /**
     * Package-private like the setters, so only Offline code builds an empty note and fills it
     * from a cursor.
     */
    Note() {

    }

    public Note(int id, String subject_name,String sub_code) {
        this.id = id;
        this.subject_name = subject_name;
        this.sub_code = sub_code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getSub_code() {
        return sub_code;
    }
    void setSub_code(String sub_code) {
        this.sub_code = sub_code;
    }

    //create table sql query
    public final static String CREATE_TABLE = "CREATE TABLE "+ TABLE_NAME +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            +SUBJECT + " TEXT,"
            +DESC+"TEXT"+
            ")";
}
