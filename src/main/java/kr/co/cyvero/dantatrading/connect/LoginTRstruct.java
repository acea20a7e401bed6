/*
 * Builds the fixed 486-byte login request. The setters store strings, and getByte writes each into
 * its own space-padded slot, with offsets chained from the sizes above. The slots add up to
 * exactly SIZE (64+8+10+8+12+16+32+16+64+256 = 486). Changing one size therefore shifts every
 * later START and requires SIZE to be updated to match.
 */
package kr.co.cyvero.dantatrading.connect;

public class LoginTRstruct {
	public static final int SIZE = 486; 
    public static final int SIZE_ID = 64;
    public static final int SIZE_PASSWORD = 8;
    public static final int SIZE_OPTN = 10;
    public static final int SIZE_APPNAME = 8;
    public static final int SIZE_PHONENUMBER = 12;
    public static final int SIZE_MAPADDRESS = 16;
    public static final int SIZE_DEVIECEID = 32;
    public static final int SIZE_FILLER = 16;
    public static final int SIZE_EMAIL = 64;
    public static final int SIZE_PUSHKEY = 256;
    
    public static final int START_ID = 0;
    public static final int START_PASSWORD = SIZE_ID;
    public static final int START_OPTN = START_PASSWORD + SIZE_PASSWORD; 
    public static final int START_APPNAME = START_OPTN + SIZE_OPTN;
    public static final int START_PHONENUMBER = START_APPNAME + SIZE_APPNAME;
    public static final int START_MAPADDRESS = START_PHONENUMBER + SIZE_PHONENUMBER;
    public static final int START_DEVIECEID = START_MAPADDRESS + SIZE_MAPADDRESS;
    public static final int START_FILLER = START_DEVIECEID + SIZE_DEVIECEID;
    public static final int START_EMAIL = START_FILLER + SIZE_FILLER;
    public static final int START_PUSHKEY = START_EMAIL + SIZE_EMAIL;
    
    private String id; // ID 
    private String password; // 비밀번호 
    private String optn; // 사용자 입력 추가 정보
    private String appName; 
    private String phoneNumber;
    private String mapAddress;
    private String deviceID;
    private String filler;
    private String email;
    private String pushkey;
    
    /**
     * Copies src's default-charset bytes, starting at srcStart, into restrict at dstStart, then
     * pads with spaces until size positions are filled; a null src gives all spaces. For example,
     * the password "abc" fills 64–66 and spaces 67–71. A string longer than its slot is cut at
     * size bytes, which can split a multi-byte char. The loop covers size minus srcStart
     * positions, so a nonzero srcStart writes fewer bytes; every caller here passes 0. The same
     * array is written and returned.
     */
    private byte[] MemCopy(byte []restrict, String src, int dstStart, int srcStart, int size)
    {
        int i = 0;
        
        if (src != null)
        {
        	byte[] bytes = src.getBytes();
        	int iStringSize = bytes.length;
        	
            // The bound is the encoded byte count, so a multi-byte string copies all its bytes
            // up to size.
            while ((i+srcStart < size) && (i+srcStart < iStringSize))
            {
                restrict[i+dstStart] = bytes[i+srcStart];
                ++i;
            }
        }
        
        while (i+srcStart<size)
        {
            restrict[i+dstStart] = ' ';
            ++i;
        }
        return restrict;
    }
    
    public void setId(String pstr)
    {
        id = pstr;
    }

    public void setPassword(String pstr)
    {
        password = pstr;
    }
    
    public void setOptn(String pstr)
    {
        optn = pstr;
    }
    
    public void setAppName(String pstr)
    {
        appName = pstr;
    }

    public void setMapAddress(String mapAddress)
    {
        this.mapAddress = mapAddress;
    }

    /**
     * A null or empty device ID is stored as "", which MemCopy pads exactly as it pads null.
     */
    public void setDeviceID(String deviceID)
    {
        if(deviceID == null || deviceID.length() <= 0)
        this.deviceID = "";

        else
        this.deviceID = deviceID;
    }

    /**
     * Fills the phone number slot with the trimmed value; null or whitespace-only input becomes
     * "".
     */
    public void setPhoneFlag(String pstr)
    {
        if(pstr == null || pstr.trim().length() <= 0)
        phoneNumber = "";

        else 
        phoneNumber = pstr.trim();
    }

    public void setFiller(String filler)
    {
        this.filler = filler;
    }
    
    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setPushkey(String pushkey)
    {
        this.pushkey = pushkey;
    }


    /**
     * Fields never set are null and come out as spaces. Because the slots cover all 486 bytes,
     * every initial zero byte is overwritten.
     */
    public byte[] getByte()
    {
        byte[] bArray = new byte[SIZE];
        
        // 0~63
        bArray = MemCopy(bArray, id, START_ID, 0,SIZE_ID);

        // 64~71
        bArray = MemCopy(bArray, password, START_PASSWORD, 0,SIZE_PASSWORD);

        // 72~81
        bArray = MemCopy(bArray, optn, START_OPTN, 0,SIZE_OPTN);

        // 82~89
        bArray = MemCopy(bArray, appName, START_APPNAME, 0,SIZE_APPNAME);

        // 90~101
        bArray = MemCopy(bArray, phoneNumber, START_PHONENUMBER, 0,SIZE_PHONENUMBER);

        // 102~117
        bArray = MemCopy(bArray, mapAddress, START_MAPADDRESS, 0,SIZE_MAPADDRESS);

        // 118~149
        bArray = MemCopy(bArray, deviceID, START_DEVIECEID, 0,SIZE_DEVIECEID);

        // 150~165
        bArray = MemCopy(bArray, filler, START_FILLER, 0,SIZE_FILLER);

        // 166~229
        bArray = MemCopy(bArray, email, START_EMAIL, 0,SIZE_EMAIL);

        // 230~485
        bArray = MemCopy(bArray, pushkey, START_PUSHKEY, 0, SIZE_PUSHKEY);
       

        return bArray;
    }
}
