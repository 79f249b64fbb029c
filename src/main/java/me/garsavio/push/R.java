package me.garsavio.push;

public final class R {

    public static final class attr {

        public static final int attr_7f010001 = 2130771969;

        public static final int attr_7f010002 = 2130771970;

        public static final int attr_7f010007 = 2130771975;

        public static final int attr_7f010008 = 2130771976;

        public static final int attr_7f010009 = 2130771977;

        public static final int attr_7f01000a = 2130771978;

        public static final int attr_7f01000b = 2130771979;

        public static final int attr_7f01000c = 2130771980;

        public static final int attr_7f01000d = 2130771981;

        public static final int attr_7f01000e = 2130771982;

        public static final int attr_7f01000f = 2130771983;

        public static final int attr_7f010010 = 2130771984;

        public static final int attr_7f010011 = 2130771985;

        public static final int attr_7f010012 = 2130771986;

        public static final int attr_7f010013 = 2130771987;

        public static final int attr_7f010014 = 2130771988;

        public static final int attr_7f010015 = 2130771989;

        public static final int attr_7f010016 = 2130771990;

        public static final int attr_7f010017 = 2130771991;

        public static final int attr_7f010018 = 2130771992;

        public static final int attr_7f010021 = 2130772001;

        public static final int attr_7f010022 = 2130772002;

        public static final int attr_7f01002a = 2130772010;

        public static final int attr_7f010057 = 2130772055;

        public static final int attr_7f010058 = 2130772056;

        public static final int attr_7f010059 = 2130772057;

        public static final int attr_7f01005a = 2130772058;

        public static final int attr_7f01005b = 2130772059;

        public static final int attr_7f01005c = 2130772060;

        public static final int attr_7f010073 = 2130772083;

        public static final int attr_7f010074 = 2130772084;

        public static final int attr_7f010080 = 2130772096;

        public static final int attr_7f010081 = 2130772097;

        public static final int attr_7f010082 = 2130772098;

        public static final int attr_7f010083 = 2130772099;

        public static final int attr_7f01009e = 2130772126;

        public static final int attr_7f0100a0 = 2130772128;

        public static final int attr_7f0100a2 = 2130772130;

        public static final int attr_7f0100a3 = 2130772131;

        public static final int attr_7f0100a4 = 2130772132;

        public static final int attr_7f0100a5 = 2130772133;

        public static final int attr_7f0100a8 = 2130772136;

        public static final int attr_7f0100a9 = 2130772137;

        public static final int attr_7f0100aa = 2130772138;

        public static final int attr_7f0100ab = 2130772139;

        public static final int attr_7f0100ae = 2130772142;

        public static final int attr_7f0100af = 2130772143;

        public static final int attr_7f0100b1 = 2130772145;

        public static final int attr_7f0100b2 = 2130772146;

        public static final int attr_7f0100b3 = 2130772147;

        public static final int attr_7f0100b4 = 2130772148;

        public static final int attr_7f0100b5 = 2130772149;

        public static final int attr_7f0100b6 = 2130772150;

        public static final int attr_7f0100b7 = 2130772151;

        public static final int attr_7f0100b8 = 2130772152;

        public static final int attr_7f0100b9 = 2130772153;

        public static final int attr_7f0100ba = 2130772154;

        public static final int attr_7f0100bb = 2130772155;

        public static final int attr_7f0100bc = 2130772156;

        public static final int attr_7f0100bd = 2130772157;

        public static final int attr_7f0100be = 2130772158;

        public static final int attr_7f0100bf = 2130772159;

        public static final int attr_7f0100c0 = 2130772160;

        public static final int attr_7f0100c1 = 2130772161;

        public static final int attr_7f0100c2 = 2130772162;

        public static final int attr_7f0100c3 = 2130772163;

        public static final int attr_7f0100c4 = 2130772164;

        public static final int attr_7f0100c5 = 2130772165;

        public static final int attr_7f0100c9 = 2130772169;

        public static final int attr_7f0100ca = 2130772170;

        public static final int attr_7f0100cb = 2130772171;

        public static final int attr_7f0100cc = 2130772172;

        public static final int attr_7f0100cd = 2130772173;

        public static final int attr_7f0100ce = 2130772174;

        public static final int attr_7f0100cf = 2130772175;

        public static final int attr_7f0100d0 = 2130772176;

        public static final int attr_7f0100d3 = 2130772179;

        public static final int attr_7f0100d4 = 2130772180;

        public static final int attr_7f0100d5 = 2130772181;

        public static final int attr_7f0100d8 = 2130772184;

        public static final int attr_7f0100dc = 2130772188;

        public static final int attr_7f0100dd = 2130772189;

        public static final int attr_7f0100de = 2130772190;

        public static final int attr_7f0100e0 = 2130772192;

        public static final int attr_7f0100e1 = 2130772193;

        public static final int attr_7f0100e2 = 2130772194;

        public static final int attr_7f0100e3 = 2130772195;

        public static final int attr_7f0100e4 = 2130772196;

        public static final int attr_7f0100e5 = 2130772197;

        public static final int attr_7f0100e6 = 2130772198;

        public static final int attr_7f0100e7 = 2130772199;

        public static final int attr_7f0100e8 = 2130772200;

        public static final int attr_7f0100ea = 2130772202;

        public static final int attr_7f0100eb = 2130772203;

        public static final int attr_7f0100ec = 2130772204;

        public static final int attr_7f010105 = 2130772229;

        public static final int attr_7f01011a = 2130772250;

        public static final int attr_7f01011b = 2130772251;
    }

    public static final class color {

        public static final int color_7f0c000c = 2131492876;

        public static final int color_7f0c000d = 2131492877;

        public static final int color_7f0c000e = 2131492878;
    }

    public static final class dimen {

        public static final int dimen_7f08007c = 2131230844;

        public static final int dimen_7f08007f = 2131230847;

        public static final int dimen_7f080080 = 2131230848;

        public static final int dimen_7f080081 = 2131230849;

        public static final int dimen_7f080082 = 2131230850;

        public static final int dimen_7f080083 = 2131230851;

        public static final int dimen_7f080084 = 2131230852;

        public static final int dimen_7f080099 = 2131230873;

        public static final int dimen_7f08009a = 2131230874;

        public static final int dimen_7f0800ae = 2131230894;

        public static final int dimen_7f0800af = 2131230895;

        public static final int dimen_7f0800b0 = 2131230896;

        public static final int dimen_7f0800b6 = 2131230902;

        public static final int dimen_7f0800b7 = 2131230903;
    }

    public static final class drawable {

        public static final int drawable_7f02001f = 2130837535;

        public static final int drawable_7f020020 = 2130837536;

        public static final int drawable_7f020022 = 2130837538;

        public static final int drawable_7f020023 = 2130837539;

        public static final int drawable_7f020024 = 2130837540;

        public static final int drawable_7f020025 = 2130837541;

        public static final int drawable_7f020026 = 2130837542;

        public static final int drawable_7f020027 = 2130837543;

        public static final int drawable_7f020028 = 2130837544;

        public static final int drawable_7f020029 = 2130837545;

        public static final int drawable_7f02002a = 2130837546;

        public static final int drawable_7f02002b = 2130837547;
    }

    public static final class id {

        public static final int id_7f0d0000 = 2131558400;

        public static final int id_7f0d0002 = 2131558402;

        public static final int id_7f0d0003 = 2131558403;

        public static final int id_7f0d0005 = 2131558405;

        public static final int id_7f0d000a = 2131558410;

        public static final int id_7f0d000b = 2131558411;

        public static final int id_7f0d000d = 2131558413;

        public static final int id_7f0d0010 = 2131558416;

        public static final int id_7f0d0012 = 2131558418;

        public static final int id_7f0d0013 = 2131558419;

        public static final int id_7f0d0014 = 2131558420;

        public static final int id_7f0d0015 = 2131558421;

        public static final int id_7f0d0016 = 2131558422;

        public static final int id_7f0d0017 = 2131558423;

        public static final int id_7f0d0018 = 2131558424;

        public static final int id_7f0d0019 = 2131558425;

        public static final int id_7f0d001a = 2131558426;

        public static final int id_7f0d001b = 2131558427;

        public static final int id_7f0d0028 = 2131558440;

        public static final int id_7f0d0031 = 2131558449;

        public static final int id_7f0d0032 = 2131558450;

        public static final int id_7f0d0033 = 2131558451;

        public static final int id_7f0d0034 = 2131558452;

        public static final int id_7f0d0035 = 2131558453;

        public static final int id_7f0d0036 = 2131558454;

        public static final int id_7f0d0037 = 2131558455;

        public static final int id_7f0d0038 = 2131558456;

        public static final int id_7f0d0039 = 2131558457;

        public static final int id_7f0d0042 = 2131558466;

        public static final int id_7f0d0043 = 2131558467;

        public static final int id_7f0d0044 = 2131558468;

        public static final int id_7f0d0045 = 2131558469;

        public static final int id_7f0d0046 = 2131558470;

        public static final int id_7f0d0047 = 2131558471;

        public static final int id_7f0d0048 = 2131558472;

        public static final int id_7f0d0049 = 2131558473;

        public static final int id_7f0d004a = 2131558474;

        public static final int id_7f0d004b = 2131558475;

        public static final int id_7f0d0056 = 2131558486;

        public static final int id_7f0d0057 = 2131558487;

        public static final int id_7f0d0058 = 2131558488;

        public static final int id_7f0d0059 = 2131558489;

        public static final int id_7f0d005a = 2131558490;

        public static final int id_7f0d005e = 2131558494;

        public static final int id_7f0d005f = 2131558495;

        public static final int id_7f0d0060 = 2131558496;

        public static final int id_7f0d0061 = 2131558497;

        public static final int id_7f0d0062 = 2131558498;

        public static final int id_7f0d0063 = 2131558499;

        public static final int id_7f0d0064 = 2131558500;

        public static final int id_7f0d0065 = 2131558501;

        public static final int id_7f0d0066 = 2131558502;

        public static final int id_7f0d0067 = 2131558503;

        public static final int id_7f0d0068 = 2131558504;

        public static final int id_7f0d0069 = 2131558505;

        public static final int id_7f0d006a = 2131558506;

        public static final int id_7f0d006b = 2131558507;

        public static final int id_7f0d006c = 2131558508;
    }

    public static final class string {

        public static final int string_7f070000 = 2131165184;

        public static final int string_7f070001 = 2131165185;

        public static final int string_7f070002 = 2131165186;

        public static final int string_7f070003 = 2131165187;

        public static final int string_7f070004 = 2131165188;

        public static final int string_7f070005 = 2131165189;

        public static final int string_7f070006 = 2131165190;

        public static final int string_7f070007 = 2131165191;

        public static final int string_7f070008 = 2131165192;

        public static final int string_7f070009 = 2131165193;

        public static final int string_7f07000a = 2131165194;

        public static final int string_7f07000b = 2131165195;

        public static final int string_7f07000c = 2131165196;

        public static final int string_7f070023 = 2131165219;

        public static final int string_7f07013b = 2131165499;

        public static final int string_7f07013c = 2131165500;

        public static final int string_7f07013d = 2131165501;
    }

    public static final class style {

        public static final int style_7f090119 = 2131296537;

        public static final int style_7f09011a = 2131296538;

        public static final int style_7f09011b = 2131296539;

        public static final int style_7f09011c = 2131296540;

        public static final int style_7f090120 = 2131296544;

        public static final int style_7f090121 = 2131296545;

        public static final int style_7f090128 = 2131296552;

        public static final int style_7f090129 = 2131296553;

        public static final int style_7f09012a = 2131296554;

        public static final int style_7f09012b = 2131296555;

        public static final int style_7f09012c = 2131296556;

        public static final int style_7f09012d = 2131296557;

        public static final int style_7f09012e = 2131296558;

        public static final int style_7f09012f = 2131296559;

        public static final int style_7f090130 = 2131296560;

        public static final int style_7f090131 = 2131296561;

        public static final int style_7f090132 = 2131296562;

        public static final int style_7f090133 = 2131296563;

        public static final int style_7f090168 = 2131296616;

        public static final int style_7f09016b = 2131296619;

        public static final int style_7f09016c = 2131296620;

        public static final int style_7f090170 = 2131296624;

        public static final int style_7f090171 = 2131296625;

        public static final int style_7f090172 = 2131296626;

        public static final int style_7f090176 = 2131296630;

        public static final int style_7f090180 = 2131296640;

        public static final int style_7f090181 = 2131296641;

        public static final int style_7f090182 = 2131296642;

        public static final int style_7f090183 = 2131296643;

        public static final int style_7f090184 = 2131296644;

        public static final int style_7f090185 = 2131296645;

        public static final int style_7f090186 = 2131296646;

        public static final int style_7f090187 = 2131296647;

        public static final int style_7f090188 = 2131296648;

        public static final int style_7f090189 = 2131296649;

        public static final int style_7f09018a = 2131296650;

        public static final int style_7f090196 = 2131296662;

        public static final int style_7f090198 = 2131296664;

        public static final int style_7f090199 = 2131296665;

        public static final int style_7f09019a = 2131296666;

        public static final int style_7f09019b = 2131296667;

        public static final int style_7f09019c = 2131296668;

        public static final int style_7f09019d = 2131296669;

        public static final int style_7f09019e = 2131296670;

        public static final int style_7f09019f = 2131296671;

        public static final int style_7f0901a0 = 2131296672;

        public static final int style_7f0901a1 = 2131296673;

        public static final int style_7f0901a2 = 2131296674;

        public static final int style_7f0901a3 = 2131296675;

        public static final int style_7f0901a4 = 2131296676;

        public static final int style_7f0901a5 = 2131296677;

        public static final int style_7f0901a6 = 2131296678;

        public static final int style_7f0901a7 = 2131296679;

        public static final int style_7f0901a8 = 2131296680;

        public static final int style_7f0901a9 = 2131296681;

        public static final int style_7f0901aa = 2131296682;

        public static final int style_7f0901ad = 2131296685;

        public static final int style_7f0901ae = 2131296686;

        public static final int style_7f0901b0 = 2131296688;

        public static final int style_7f0901b1 = 2131296689;

        public static final int style_7f0901b2 = 2131296690;

        public static final int style_7f0901b5 = 2131296693;

        public static final int style_7f0901b6 = 2131296694;

        public static final int style_7f0901bc = 2131296700;
    }

    public static final class styleable {

        public static final int[] attrs27_7f010001 = {
                2130771969, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979,
                2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987,
                2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995,
                2130771996, 2130771997, 2130771998, 2130771999, 2130772172
        };

        public static final int attrs27_7f010001_7f010001 = 0;

        public static final int attrs27_7f010001_7f010007 = 1;

        public static final int attrs27_7f010001_7f010008 = 2;

        public static final int attrs27_7f010001_7f010009 = 3;

        public static final int attrs27_7f010001_7f01000a = 4;

        public static final int attrs27_7f010001_7f01000b = 5;

        public static final int attrs27_7f010001_7f01000c = 6;

        public static final int attrs27_7f010001_7f01000d = 7;

        public static final int attrs27_7f010001_7f01000e = 8;

        public static final int attrs27_7f010001_7f01000f = 9;

        public static final int attrs27_7f010001_7f010010 = 10;

        public static final int attrs27_7f010001_7f010011 = 11;

        public static final int attrs27_7f010001_7f010012 = 12;

        public static final int attrs27_7f010001_7f010013 = 13;

        public static final int attrs27_7f010001_7f010014 = 14;

        public static final int attrs27_7f010001_7f010015 = 15;

        public static final int attrs27_7f010001_7f010016 = 16;

        public static final int attrs27_7f010001_7f010017 = 17;

        public static final int attrs27_7f010001_7f010018 = 18;

        public static final int[] attrs1_010100b3 = {
                16842931
        };

        public static final int attrs1_010100b3_010100b3 = 0;

        public static final int[] attrs1_0101013f = {
                16843071
        };

        public static final int attrs1_0101013f_0101013f = 0;

        public static final int[] emptyAttrs = new int[0];

        public static final int[] attrs6_7f010001 = {
                2130771969, 2130771979, 2130771980, 2130771984, 2130771986, 2130772000
        };

        public static final int attrs6_7f010001_7f010001 = 0;

        public static final int attrs6_7f010001_7f01000b = 1;

        public static final int attrs6_7f010001_7f01000c = 2;

        public static final int attrs6_7f010001_7f010010 = 3;

        public static final int attrs6_7f010001_7f010012 = 4;

        public static final int[] attrs2_7f010021 = {
                2130772001, 2130772002
        };

        public static final int attrs2_7f010021_7f010021 = 0;

        public static final int attrs2_7f010021_7f010022 = 1;

        public static final int[] attrs6_0101000e = {
                16842766, 16842960, 16843156, 16843230, 16843231, 16843232
        };

        public static final int attrs6_0101000e_0101000e = 0;

        public static final int attrs6_0101000e_010100d0 = 1;

        public static final int attrs6_0101000e_01010194 = 2;

        public static final int attrs6_0101000e_010101de = 3;

        public static final int attrs6_0101000e_010101df = 4;

        public static final int attrs6_0101000e_010101e0 = 5;

        public static final int[] attrs17_01010002 = {
                16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
                16843234, 16843235, 16843236, 16843237, 16843375, 2130772057, 2130772058, 2130772059, 2130772060
        };

        public static final int attrs17_01010002_01010002 = 0;

        public static final int attrs17_01010002_0101000e = 1;

        public static final int attrs17_01010002_010100d0 = 2;

        public static final int attrs17_01010002_01010106 = 3;

        public static final int attrs17_01010002_01010194 = 4;

        public static final int attrs17_01010002_010101de = 5;

        public static final int attrs17_01010002_010101df = 6;

        public static final int attrs17_01010002_010101e1 = 7;

        public static final int attrs17_01010002_010101e2 = 8;

        public static final int attrs17_01010002_010101e3 = 9;

        public static final int attrs17_01010002_010101e4 = 10;

        public static final int attrs17_01010002_010101e5 = 11;

        public static final int attrs17_01010002_0101026f = 12;

        public static final int attrs17_01010002_7f010059 = 13;

        public static final int attrs17_01010002_7f01005a = 14;

        public static final int attrs17_01010002_7f01005b = 15;

        public static final int attrs17_01010002_7f01005c = 16;

        public static final int[] attrs8_010100ae = {
                16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
                2130772061
        };

        public static final int attrs8_010100ae_010100ae = 0;

        public static final int attrs8_010100ae_0101012c = 1;

        public static final int attrs8_010100ae_0101012d = 2;

        public static final int attrs8_010100ae_0101012e = 3;

        public static final int attrs8_010100ae_0101012f = 4;

        public static final int attrs8_010100ae_01010130 = 5;

        public static final int attrs8_010100ae_01010131 = 6;

        public static final int[] attrs17_010100da = {
                16842970, 16843039, 16843296, 16843364, 2130772082, 2130772083, 2130772084,
                2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092,
                2130772093, 2130772094
        };

        public static final int attrs17_010100da_0101011f = 1;

        public static final int attrs17_010100da_01010220 = 2;

        public static final int attrs17_010100da_01010264 = 3;

        public static final int attrs17_010100da_7f010073 = 5;

        public static final int attrs17_010100da_7f010074 = 6;

        public static final int[] attrs11_010100af = {
                16842927, 16842964, 16843125, 16843126, 16843362, 16843436, 16843437,
                2130772096, 2130772097, 2130772098, 2130772099
        };

        public static final int attrs11_010100af_010100af = 0;

        public static final int attrs11_010100af_01010175 = 2;

        public static final int attrs11_010100af_01010176 = 3;

        public static final int attrs11_010100af_01010262 = 4;

        public static final int attrs11_010100af_010102ac = 5;

        public static final int attrs11_010100af_010102ad = 6;

        public static final int attrs11_010100af_7f010080 = 7;

        public static final int attrs11_010100af_7f010081 = 8;

        public static final int attrs11_010100af_7f010082 = 9;

        public static final int attrs11_010100af_7f010083 = 10;

        public static final int[] attrs107_01010057 = {
                16842839, 16842926, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130,
                2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138,
                2130772139, 2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146,
                2130772147, 2130772148, 2130772149, 2130772150, 2130772151, 2130772152, 2130772153, 2130772154,
                2130772155, 2130772156, 2130772157, 2130772158, 2130772159, 2130772160, 2130772161, 2130772162,
                2130772163, 2130772164, 2130772165, 2130772166, 2130772167, 2130772168, 2130772169, 2130772170,
                2130772171, 2130772172, 2130772173, 2130772174, 2130772175, 2130772176, 2130772177, 2130772178,
                2130772179, 2130772180, 2130772181, 2130772182, 2130772183, 2130772184, 2130772185, 2130772186,
                2130772187, 2130772188, 2130772189, 2130772190, 2130772191, 2130772192, 2130772193, 2130772194,
                2130772195, 2130772196, 2130772197, 2130772198, 2130772199, 2130772200, 2130772201, 2130772202,
                2130772203, 2130772204, 2130772205, 2130772206, 2130772207, 2130772208, 2130772209, 2130772210,
                2130772211, 2130772212, 2130772213, 2130772214, 2130772215, 2130772216, 2130772217, 2130772218,
                2130772219, 2130772220, 2130772221, 2130772222, 2130772223, 2130772224, 2130772225, 2130772226,
                2130772227, 2130772228, 2130772229, 2130772230
        };

        public static final int attrs107_01010057_7f0100c9 = 45;

        public static final int attrs107_01010057_7f0100ca = 46;

        public static final int attrs107_01010057_7f0100d8 = 60;

        public static final int attrs107_01010057_7f0100ea = 78;

        public static final int attrs107_01010057_7f0100eb = 79;

        public static final int attrs107_01010057_7f0100ec = 80;

        public static final int[] attrs7_01010000 = {
                16842752, 16842970, 2130772250, 2130772251, 2130772252, 2130772253, 2130772254
        };

        public static final int attrs7_01010000_010100da = 1;

        public static final int attrs7_01010000_7f01011a = 2;

        public static final int attrs7_01010000_7f01011b = 3;
    }

    public static final class layout {

        public static final int layout_7f030000 = 2130903040;

        public static final int layout_7f030002 = 2130903042;

        public static final int layout_7f030003 = 2130903043;

        public static final int layout_7f030004 = 2130903044;

        public static final int layout_7f030005 = 2130903045;

        public static final int layout_7f030007 = 2130903047;

        public static final int layout_7f030008 = 2130903048;

        public static final int layout_7f03000b = 2130903051;

        public static final int layout_7f03000c = 2130903052;

        public static final int layout_7f03000d = 2130903053;

        public static final int layout_7f03000e = 2130903054;

        public static final int layout_7f03000f = 2130903055;

        public static final int layout_7f030010 = 2130903056;

        public static final int layout_7f030015 = 2130903061;

        public static final int layout_7f030016 = 2130903062;

        public static final int layout_7f030078 = 2130903160;
    }

    public static final class bool {

        public static final int bool_7f0a0000 = 2131361792;

        public static final int bool_7f0a0001 = 2131361793;

        public static final int bool_7f0a0003 = 2131361795;

        public static final int bool_7f0a0004 = 2131361796;

        public static final int bool_7f0a0006 = 2131361798;
    }

    public static final class anim {

        public static final int anim_7f040000 = 2130968576;

        public static final int anim_7f040001 = 2130968577;

        public static final int anim_7f040006 = 2130968582;

        public static final int anim_7f040007 = 2130968583;

        public static final int anim_7f040008 = 2130968584;

        public static final int anim_7f040009 = 2130968585;
    }

    public static final class integer {

        public static final int integer_7f0b0000 = 2131427328;
    }
}
