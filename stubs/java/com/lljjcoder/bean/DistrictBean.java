// Stand-in for the city picker's (com.lljjcoder) DistrictBean (not served by any registry here): the data holds no districts, so it stays empty.
package com.lljjcoder.bean;

public class DistrictBean {
}
