/*
 * Holds integer identifiers as public static final int fields, each set to the same number that
 * its name carries, in a class that cannot be instantiated. Some fields get their value in the
 * declaration. Those are compile-time constants, and javac copies them into any class that reads
 * them. The rest are blank finals that the static block at the end assigns once. Readers fetch
 * those at run time, after this class has been initialized.
 */
package app.resources;

/**
 * The class is final and has only a private constructor, so it works purely as a holder for the
 * static fields below and is never subclassed or instantiated.
 */
public final class ResourceIds7f06 {
    /**
     * This is a blank final with no initializer here, so the static block must assign it exactly
     * once; the compiler rejects the class if that assignment is removed or duplicated. Its value
     * is not a constant expression, so other code cannot use it as a switch case label.
     */
    public static final int resourceId2131099648;

    /**
     * The literal initializer makes this a constant expression. A reader such as int id =
     * ResourceIds7f06.resourceId2131099649 compiles to the literal 2131099649 and never touches
     * this class at run time. A changed value here only reaches callers after they are recompiled.
     */
    public static final int resourceId2131099649 = 2131099649;

    public static final int resourceId2131099650;

    public static final int resourceId2131099651;

    /**
     * Like the other inline fields, this value is fixed at compile time and equals the digits in
     * its name: 2131099652.
     */
    public static final int resourceId2131099652 = 2131099652;

    public static final int resourceId2131099653 = 2131099653;

    public static final int resourceId2131099654;

    public static final int resourceId2131099655;

    public static final int resourceId2131099656;

    public static final int resourceId2131099657 = 2131099657;

    public static final int resourceId2131099658 = 2131099658;

    public static final int resourceId2131099659 = 2131099659;

    public static final int resourceId2131099660 = 2131099660;

    /**
     * This starts a run of blank finals whose values come only from the static block. A read from
     * another class first triggers initialization of this class.
     */
    public static final int resourceId2131099661;

    public static final int resourceId2131099662;

    public static final int resourceId2131099663;

    public static final int resourceId2131099664 = 2131099664;

    public static final int resourceId2131099665;

    public static final int resourceId2131099666;

    public static final int resourceId2131099667;

    public static final int resourceId2131099668 = 2131099668;

    public static final int resourceId2131099669 = 2131099669;

    public static final int resourceId2131099670;

    public static final int resourceId2131099671 = 2131099671;

    public static final int resourceId2131099672;

    public static final int resourceId2131099673;

    public static final int resourceId2131099674 = 2131099674;

    public static final int resourceId2131099675;

    public static final int resourceId2131099676;

    public static final int resourceId2131099677;

    /**
     * Inline constants take over from here on. Each can appear in switch labels or annotation
     * arguments elsewhere, which the blank finals cannot.
     */
    public static final int resourceId2131099678 = 2131099678;

    public static final int resourceId2131099679 = 2131099679;

    public static final int resourceId2131099680 = 2131099680;

    public static final int resourceId2131099681 = 2131099681;

    public static final int resourceId2131099682 = 2131099682;

    public static final int resourceId2131099683 = 2131099683;

    public static final int resourceId2131099684 = 2131099684;

    public static final int resourceId2131099685 = 2131099685;

    public static final int resourceId2131099686 = 2131099686;

    public static final int resourceId2131099687 = 2131099687;

    public static final int resourceId2131099688 = 2131099688;

    public static final int resourceId2131099689;

    public static final int resourceId2131099690 = 2131099690;

    public static final int resourceId2131099691 = 2131099691;

    public static final int resourceId2131099692 = 2131099692;

    public static final int resourceId2131099693 = 2131099693;

    public static final int resourceId2131099694 = 2131099694;

    public static final int resourceId2131099695 = 2131099695;

    public static final int resourceId2131099696 = 2131099696;

    public static final int resourceId2131099697 = 2131099697;

    public static final int resourceId2131099698 = 2131099698;

    public static final int resourceId2131099699 = 2131099699;

    /**
     * These five blank finals are assigned next to each other in the static block. The order of
     * assignment does not matter, because none of them reads another field.
     */
    public static final int resourceId2131099700;

    public static final int resourceId2131099701;

    public static final int resourceId2131099702;

    public static final int resourceId2131099703;

    public static final int resourceId2131099704;

    public static final int resourceId2131099705 = 2131099705;

    public static final int resourceId2131099706 = 2131099706;

    public static final int resourceId2131099707 = 2131099707;

    public static final int resourceId2131099708 = 2131099708;

    public static final int resourceId2131099709 = 2131099709;

    public static final int resourceId2131099710;

    public static final int resourceId2131099711;

    public static final int resourceId2131099712;

    public static final int resourceId2131099713;

    public static final int resourceId2131099714;

    public static final int resourceId2131099715;

    public static final int resourceId2131099716;

    public static final int resourceId2131099717;

    /**
     * This single inline constant sits between two runs of blank finals. Declaration order has no
     * effect on any value here.
     */
    public static final int resourceId2131099718 = 2131099718;

    public static final int resourceId2131099719;

    public static final int resourceId2131099720;

    public static final int resourceId2131099721;

    public static final int resourceId2131099722;

    public static final int resourceId2131099723;

    public static final int resourceId2131099724;

    public static final int resourceId2131099725;

    public static final int resourceId2131099726;

    public static final int resourceId2131099727;

    public static final int resourceId2131099728;

    public static final int resourceId2131099729;

    public static final int resourceId2131099730;

    public static final int resourceId2131099731;

    /**
     * Inline constants resume here and run to the last field. As everywhere in the class, the
     * value repeats the name, for example 2131099740 for resourceId2131099740.
     */
    public static final int resourceId2131099740 = 2131099740;

    public static final int resourceId2131099741 = 2131099741;

    public static final int resourceId2131099742 = 2131099742;

    public static final int resourceId2131099743 = 2131099743;

    public static final int resourceId2131099744 = 2131099744;

    public static final int resourceId2131099745 = 2131099745;

    public static final int resourceId2131099746 = 2131099746;

    public static final int resourceId2131099747 = 2131099747;

    public static final int resourceId2131099748 = 2131099748;

    public static final int resourceId2131099749 = 2131099749;

    public static final int resourceId2131099750 = 2131099750;

    public static final int resourceId2131099751 = 2131099751;

    public static final int resourceId2131099752 = 2131099752;

    public static final int resourceId2131099753 = 2131099753;

    /**
     * The constructor is private and empty. It only blocks instantiation, since every member is
     * static.
     */
    private ResourceIds7f06() {
    }

    static {
        // The block runs once, when the class is first initialized, for example on the first read
        // of resourceId2131099726 from another class. Its statements can come in any order,
        // because no assignment reads another field.
        resourceId2131099726 = 2131099726;
        resourceId2131099675 = 2131099675;
        resourceId2131099727 = 2131099727;
        resourceId2131099676 = 2131099676;
        resourceId2131099728 = 2131099728;
        resourceId2131099677 = 2131099677;
        resourceId2131099729 = 2131099729;
        resourceId2131099730 = 2131099730;
        resourceId2131099731 = 2131099731;
        resourceId2131099689 = 2131099689;
        // resourceId2131099648 is declared first but assigned mid-block. A qualified read of it
        // inside this block before this line would see the default 0.
        resourceId2131099648 = 2131099648;
        resourceId2131099700 = 2131099700;
        resourceId2131099701 = 2131099701;
        resourceId2131099650 = 2131099650;
        resourceId2131099702 = 2131099702;
        resourceId2131099651 = 2131099651;
        resourceId2131099703 = 2131099703;
        resourceId2131099704 = 2131099704;
        resourceId2131099654 = 2131099654;
        resourceId2131099655 = 2131099655;
        resourceId2131099656 = 2131099656;
        resourceId2131099710 = 2131099710;
        resourceId2131099711 = 2131099711;
        resourceId2131099712 = 2131099712;
        resourceId2131099661 = 2131099661;
        resourceId2131099713 = 2131099713;
        resourceId2131099662 = 2131099662;
        resourceId2131099714 = 2131099714;
        resourceId2131099663 = 2131099663;
        resourceId2131099715 = 2131099715;
        resourceId2131099716 = 2131099716;
        resourceId2131099665 = 2131099665;
        resourceId2131099717 = 2131099717;
        resourceId2131099666 = 2131099666;
        resourceId2131099667 = 2131099667;
        resourceId2131099719 = 2131099719;
        resourceId2131099720 = 2131099720;
        resourceId2131099721 = 2131099721;
        resourceId2131099670 = 2131099670;
        resourceId2131099722 = 2131099722;
        resourceId2131099723 = 2131099723;
        resourceId2131099672 = 2131099672;
        resourceId2131099724 = 2131099724;
        resourceId2131099673 = 2131099673;
        // After this last assignment, each blank final in the class holds its value. Any new blank
        // final field needs its own assignment in this block, or compilation fails.
        resourceId2131099725 = 2131099725;
    }
}
